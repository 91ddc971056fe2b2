/*
 * Serves as the home tab. It requests the index JSON once when its view is created, hands the raw
 * response to HomeListAdapter for the list, and parses the timed goods with JsonUtils.getGoods for
 * a per-second countdown. The countdown runs on a java.util.Timer whose ticks post to the UI
 * thread and rewrite the time text of each goods cell in the list's second row. onStop cancels and
 * drops the timer, and onStart makes a new one, restarting the countdown only once the adapter
 * exists. Tapping the search box or its icon opens SearchActivity.
 */
package com.example.yashang.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.MyListView;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements View.OnClickListener{

	private View view;
	public Bundle bundle;
	private TextView tvSearch;
	private ImageView ivSearchRight;
	private MyListView lvHome;
	private ProgressBar pb;
	private HomeListAdapter listAdapter;
	private Timer timer;
	/**
	 * Must line up, item for item, with the children of the home_li_ll layout in the second row,
	 * because the countdown indexes both with the same i.
	 */
	private List<Goods> goodss = new ArrayList<Goods>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_home, null);
		initView();
		initData();
		return view;
	}

	@SuppressLint("NewApi")
	private void initView() {
		tvSearch = (TextView) view.findViewById(R.id.home_tv_search);
		ivSearchRight = (ImageView) view.findViewById(R.id.home_iv_search_right);
		lvHome = (MyListView) view.findViewById(R.id.home_lv);
		pb = (ProgressBar) view.findViewById(R.id.home_pb);
		
		tvSearch.setOnClickListener(this);
		ivSearchRight.setOnClickListener(this);
	}

	private void initData() {
		bundle = new Bundle();
		// The timer is made before the request, so the success callback finds it unless onStop has
		// run in the meantime.
		timer = new Timer();
		InternetServiceXutils.getDataUserXutis("http://shop.mall.example/json/index1.php?action=index", new RequestCallBack<String>() {
		
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				pb.setVisibility(View.GONE);
				goodss = JsonUtils.getGoods(info.result,1);
				// The adapter is built from the raw JSON text and MainActivity.instance, not from
				// the parsed goodss list.
				listAdapter = new HomeListAdapter(getActivity(),info.result,MainActivity.instance);
				lvHome.setAdapter(listAdapter);
				// While stopped there is no timer; onStart starts the countdown then.
				if (timer != null) countDown();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	// Update each item's remaining-time text once per second
	private void countDown() {
		// Ticks first after 1000 ms and then every 1000 ms; Timer tasks run on the timer's own
		// thread, so the view changes go through runOnUiThread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// getChildAt counts only rows currently laid out, so index 1 is the second
						// visible row of the list.
						LinearLayout ll = (LinearLayout) lvHome.getChildAt(1).findViewById(R.id.home_li_ll);
						for (int i = 0; i < goodss.size(); i++) {
							TextView tvTime = (TextView) ll.getChildAt(i).findViewById(R.id.home_lv_si_tv_time);
							// Each cell's text is whatever listAdapter.getLiftTime returns for
							// that item's end time at this tick.
							tvTime.setText(listAdapter.getLiftTime(goodss.get(i).getEndTime()));
						}
					}
				});
			}
		}, 1000, 1000);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// listAdapter stays null until the first request succeeds.
			if(listAdapter!=null){
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_iv_search_right:
		case R.id.home_tv_search:
			Intent intent = new Intent(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A cancelled Timer cannot take new tasks, so coming back gets a new one, and the countdown
		// goes on once the data is there.
		if (timer == null) {
			timer = new Timer();
			if (listAdapter != null) countDown();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the countdown while the fragment is not visible; onStart starts it again.
		timer.cancel();
		timer = null;
	}
}
