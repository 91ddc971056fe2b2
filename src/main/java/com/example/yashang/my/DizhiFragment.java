/*
 * Lists the user's saved addresses from MainActivity.instance.addresss and lets the user open
 * AddressActivity to add one. Views are bound once in onCreateView, but the list is rebuilt in
 * onResume, so it shows changes made in AddressActivity after the user comes back.
 */
package com.example.yashang.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yashang.R;
import com.example.yashang.main.MainActivity;

public class DizhiFragment extends Fragment implements OnClickListener {
	private View view;
	private ImageView ivleft;
	private TextView tvAdd;
	private AddressAdapter adapter;
	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_dizhi, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, not just the first, and each run creates a new
		// adapter over the shared list.
		initData();
	}

	private void initView() {
		ivleft = (ImageView) view.findViewById(R.id.dizhi_iv_left);
		tvAdd = (TextView) view.findViewById(R.id.dizhi_tv_add);
		lv = (ListView) view.findViewById(R.id.dizhi_lv);

		ivleft.setOnClickListener(this);
		tvAdd.setOnClickListener(this);

	}

	private void initData() {
		adapter = new AddressAdapter(getActivity());
		// With no addresses, no adapter is attached in this call.
		if (MainActivity.instance.addresss.size() != 0) {
			adapter.setDatas(MainActivity.instance.addresss);
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dizhi_iv_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.dizhi_tv_add:
			Intent intent = new Intent(getActivity(), AddressActivity.class);
			Bundle bundle = new Bundle();
			// A null Address is placed under "address", so reading that key in AddressActivity
			// gives null.
			Address address = null;
			bundle.putSerializable("address", address);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
