/*
 * Shows the signed-in user's orders that are paid but not yet shipped. On view creation it
 * requests all orders for the user id held by MainActivity.instance and parses the response with
 * JsonUtils. It keeps only orders whose status text carries both markers and binds them to a
 * DingDanAdapter. Tapping a row opens DingdanDetailActivity with that order as the serializable
 * "detail" extra. The back icon pops the fragment back stack.
 */
package com.example.yashang.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class FaHuoFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private View view;
	private ImageView ivLeft;
	private ListView lv;
	private DingDanAdapter adapter;
	private List<DingDan> dingdans = new ArrayList<>();
	private TextView tvTitle;
	/**
	 * Filtered orders behind the adapter. onItemClick uses the row position as its index here, so
	 * this list must hold the same orders, in the same order, as the adapter.
	 */
	private List<DingDan> fahuos = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_dingdan, null);
		initVIew();
		// initVIew must run first, because initData sets tvTitle and the response callback sets
		// the adapter on lv, and both views are looked up there.
		initData();
		return view;
	}

	private void initVIew() {
		ivLeft = (ImageView) view.findViewById(R.id.dingdan_iv_left);
		lv = (ListView) view.findViewById(R.id.dingdna_lv);
		tvTitle = (TextView) view.findViewById(R.id.dingdan_tv_title);
		
		ivLeft.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		tvTitle.setText("未发货");
		// With no signed-in user no request is sent, the list stays empty and taps are ignored.
		if (MainActivity.instance.userInfo!=null) {
			InternetServiceXutils.getDataUserXutis(
					"http://mall.example/json/order.php?action=orders&user_id="
							+ MainActivity.instance.userInfo.getUserId(),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// Cleared before refilling, so a repeated response replaces the list
							// instead of appending duplicates.
							fahuos.clear();
							dingdans = JsonUtils.getDingDan(response.result);
							adapter = new DingDanAdapter(getActivity());
							// keep orders that are paid but not yet shipped
							for (int i = 0; i < dingdans.size(); i++) {
								DingDan dingdan = dingdans.get(i);
								// Both substrings must appear in the status text; an order whose
								// status has only one of them is skipped.
								if (dingdan.getOrderStatus().contains("已付款")
										&& dingdan.getOrderStatus().contains(
												"未发货")) {
									fahuos.add(dingdan);
								}
							}
							// If nothing matches, no adapter is attached and the list stays blank.
							if (fahuos.size() != 0) {
								adapter.setDatas(fahuos);
								lv.setAdapter(adapter);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MainActivity.instance, "获取信息失败", Toast.LENGTH_SHORT).show();
						}
					});
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dingdan_iv_left:
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fahuos.size()!=0) {
			Intent intent = new Intent(getActivity(),
					DingdanDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("detail", fahuos.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

}
