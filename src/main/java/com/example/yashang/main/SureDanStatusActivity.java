/*
 * Acts as the picker behind the confirmation screen's three rows, chosen by the which extra: 1
 * lists payment names, 2 shows a text field for a buyer message, and 3 lists shipping names. It
 * reads its lists from SureDanActivity.instance and writes the choice back there before finishing,
 * so that screen's onRestart can show it.
 */
package com.example.yashang.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;
import com.example.yashang.my.Address;

import java.util.ArrayList;
import java.util.List;

public class SureDanStatusActivity extends BaseActivity {
	private ImageView ivLeft;
	private TextView tvTitle;
	private ListView lv;
	private EditText et;
	private SureDanStatusAdapter adapter;
	private List<String> list = new ArrayList<String>();
	private int which;
	private Address address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suredan_status);
		ivLeft = (ImageView) findViewById(R.id.suredan_status_iv_left);
		tvTitle = (TextView) findViewById(R.id.suredan_status_tv_title);
		lv = (ListView) findViewById(R.id.suredan_status_lv);
		et = (EditText) findViewById(R.id.suredan_status_et);
		Bundle bundle = getIntent().getExtras();
		// which must be in the extras; a value other than 1 to 3 leaves both views as the layout
		// set them, with no adapter attached.
		which = bundle.getInt("which");
		switch (which) {
		case 1:
			et.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			tvTitle.setText("支付方式");
			// Names are copied in the same order as pays, so a list position maps directly back to
			// its pays entry.
			for (int i = 0; i < SureDanActivity.instance.pays.size(); i++) {
				list.add(SureDanActivity.instance.pays.get(i).getPayName());
			}
			adapter = new SureDanStatusAdapter(this);
			adapter.setDatas(list);
			lv.setAdapter(adapter);
			break;
		case 2:
			et.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			tvTitle.setText("买家留言");
			break;
		case 3:
			et.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			tvTitle.setText("配送方式");
			for (int i = 0; i < SureDanActivity.instance.shippings.size(); i++) {
				list.add(SureDanActivity.instance.shippings.get(i)
						.getShippingName());
			}
			adapter = new SureDanStatusAdapter(this);
			adapter.setDatas(list);
			lv.setAdapter(adapter);
			break;
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only cases 1 and 3 store a selection; with which 2 the list is hidden and
				// receives no taps.
				switch (which) {
				case 1:
					SureDanActivity.instance.pay = SureDanActivity.instance.pays
							.get(position);
					break;
				case 2:
					break;
				case 3:
					SureDanActivity.instance.shipping = SureDanActivity.instance.shippings
							.get(position);
					break;
				}
				finish();
			}
		});
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The buyer message is saved only through this back icon and only for which 2; an
				// empty field stores an empty string, which onRestart then shows.
				if (which == 2) {
					SureDanActivity.instance.mj = et.getText().toString();
				}
				finish();
			}
		});
	}
}
