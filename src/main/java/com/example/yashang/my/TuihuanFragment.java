/*
 * Lists the signed-in user's orders that can be returned. It fetches all orders, keeps those whose
 * status contains 收货确认, 已发货 or 配货中, and shows them through TuiAdapter. Tapping a row opens
 * TuiActivity with that order passed as the serializable detail extra, and the back icon pops the
 * fragment back stack.
 */
package com.example.yashang.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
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

public class TuihuanFragment extends Fragment implements OnClickListener{


	private View view;

	private ImageView ivleft;
	private ListView lv;
	private List<DingDan> dingdans=new ArrayList<DingDan>();
	/**
	 * Filtered subset that is actually shown; the click listener indexes into this list by row
	 * position.
	 */
	private List<DingDan> tuihuans=new ArrayList<DingDan>();
	private TuiAdapter adapter;
	

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.inflate_fragment_tuikuan, null);
		initView();
		initData();
		return view;

	}

	private void initView() {
		ivleft=(ImageView)view.findViewById(R.id.tuikuan_iv_left);
		lv=(ListView)view.findViewById(R.id.tuikuan_lv);
		
		ivleft.setOnClickListener(this);

	}

	private void initData() {
		// Without a signed-in user nothing is requested and the list stays empty.
		if(MainActivity.instance.userInfo!=null){
			InternetServiceXutils.getDataUserXutis("http://mall.example/json/order.php?action=orders" + "&user_id="+MainActivity.instance.userInfo.getUserId(), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Cleared first so a repeated response does not append duplicates.
					tuihuans.clear();
					dingdans=JsonUtils.getDingDan(responseInfo.result);
					adapter=new TuiAdapter(getActivity());
					for(int i=0;i<dingdans.size();i++){
						DingDan dingdan=dingdans.get(i);
						// Uses contains matching, so any status text that includes one of the
						// three phrases qualifies.
						if(dingdan.getOrderStatus().contains("收货确认")||dingdan.getOrderStatus().contains("已发货")||dingdan.getOrderStatus().contains("配货中")){
							tuihuans.add(dingdan);
						}
					}
					adapter.setDatas(tuihuans);
					lv.setAdapter(adapter);
					// The listener is attached only once data has arrived, so rows cannot be
					// tapped before then.
					lv.setOnItemClickListener(listener);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(MainActivity.instance, "获取信息失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	private OnItemClickListener listener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Guards against an empty list. Position comes from the adapter over tuihuans, so it
			// indexes the same list.
			if(tuihuans.size()!=0){
				Intent intent=new Intent(getActivity(),TuiActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("detail", tuihuans.get(position));
				intent.putExtras(bundle);
				startActivity(intent);

			}

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tuikuan_iv_left:
			getFragmentManager().popBackStack();
			break;
		}
	}




}
