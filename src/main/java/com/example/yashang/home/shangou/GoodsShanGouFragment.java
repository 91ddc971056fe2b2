/*
 * Shows one flash-sale event: it reads a ShanGouGoods from the fragment arguments, shows its
 * discount and a countdown to its end time that ticks every second, and loads the event's goods
 * from its link into a pullable grid. initData runs from onCreateView and creates the Timer.
 * onStop cancels the Timer and onStart creates a new one, so the countdown runs only while the
 * fragment is started. After the first request ends, refresh attaches MyListener, whose pull-down
 * fetches the same link again and replaces goodlists. onItemClick reads goodlists to open
 * GoodActivity with the tapped item's id, and the four bottom icons forward their clicks to
 * MainActivity's tab icons.
 */
package com.example.yashang.home.shangou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.PullToRefreshLayout;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.GoodList;
import com.example.yashang.main.GoodListAdapter;
import com.example.yashang.main.MainActivity;
import com.example.yashang.pullableview.PullableGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsShanGouFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private View view;
	private ImageView ivleft;
	private TextView tvTitle;
	private PullableGridView gv;
	private TextView tvTime,tvZk;
	private LinearLayout llLift;

	private GoodListAdapter adapter;
	private String title;
	private String urlImage;
	private ImageView ivHome,ivClassify,ivStatemetn,ivMy;
	private ProgressBar pb;
	/**
	 * Rows shown by the grid. Each successful load replaces the list instead of appending to it,
	 * and onItemClick indexes it by grid position.
	 */
	private List<GoodList> goodlists = new ArrayList<GoodList>();
	private View load;
	private ShanGouGoods goods;
	private Timer timer;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_goodsshangou, null);
		ivleft = (ImageView) view.findViewById(R.id.goodsg_iv_left);
		tvTitle = (TextView) view.findViewById(R.id.goodsg_tv_title);
		gv = (PullableGridView) view.findViewById(R.id.goodsg_gv);
		ivHome = (ImageView) view.findViewById(R.id.goodsg_iv_home);
		ivClassify = (ImageView) view.findViewById(R.id.goodsg_iv_classify);
		ivStatemetn = (ImageView) view.findViewById(R.id.goodsg_iv_statement);
		ivMy = (ImageView) view.findViewById(R.id.goodsg_iv_my);
		pb = (ProgressBar) view.findViewById(R.id.goodsg_pb);
		load = view.findViewById(R.id.goodsg_load);
		llLift = (LinearLayout) view.findViewById(R.id.goodsg_ll_lift);
		tvTime = (TextView) view.findViewById(R.id.goodsg_tv_time);
		tvZk = (TextView) view.findViewById(R.id.goodsg_tv_zk);
		ivleft.setOnClickListener(this);
		ivHome.setOnClickListener(this);
		ivClassify.setOnClickListener(this);
		ivStatemetn.setOnClickListener(this);
		ivMy.setOnClickListener(this);
		gv.setOnItemClickListener(this);
		initData();
		return view;
	}
	private void initData() {
		load.setVisibility(View.GONE);
		llLift.setVisibility(View.VISIBLE);
		// The arguments must carry a ShanGouGoods under "goods". The discount, the countdown, the
		// link and the title all read this field later.
		goods = (ShanGouGoods)getArguments().getSerializable("goods");
		// The Timer is created here, before the first onStart, so onStart's null check finds a
		// timer and does not schedule a second ticking task.
		timer = new Timer();
		countDown();
		tvZk.setText(goods.getZk());
		setAdapter(goods.getLink());
	}
	private void countDown() {
		// First tick after 1 s, then every 1 s. Each tick posts the label update to the UI thread,
		// because TimerTask runs on the timer's own thread. The timer is cancelled in onStop and
		// a new one starts in onStart.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvTime.setText(getLiftTime(goods.getEndTime()));
					}
				});
			}
		}, 1000, 1000);
	}
	private void setAdapter(String url) {
		// A failed request hides the progress bar, says so and attaches the refresh listener to an
		// empty grid, so a pull-down asks again.
		InternetServiceXutils.getDataUserXutis(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				tvTitle.setText(goods.getName());
				Toast.makeText(MainActivity.instance, "获取信息失败", Toast.LENGTH_SHORT).show();
				adapter = new GoodListAdapter(getActivity());
				gv.setAdapter(adapter);
				refresh();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pageNum++;
				pb.setVisibility(View.GONE);
				tvTitle.setText(goods.getName());
				adapter = new GoodListAdapter(getActivity());
				goodlists = JsonUtils.getGoodsShanGou(responseInfo.result);
				adapter.setDatas(goodlists);
				gv.setAdapter(adapter);
				// The refresh listener is attached only after the first load (or in onFailure),
				// because the refresh handler uses the adapter created just above.
				refresh();
			}
		});
	}
	private boolean isAsc = true;
	private int pageNum = 1;
	/**
	 * Finds the PullToRefreshLayout in the inflated view on each call and sets a new MyListener on
	 * it.
	 */
	protected void refresh() {
		((PullToRefreshLayout) view.findViewById(R.id.refresh_view))
				.setOnRefreshListener(new MyListener());
	}

	/**
	 * 计算距离结束时间的剩余时间
	 * 
	 * @param time 结束时间(秒)
	 * @return 剩余时间,活动结束时返回"活动已结束"
	 */
	private String getLiftTime(String time) {
		// The end time is parsed as whole epoch seconds and compared with the current time, also
		// in seconds. Text that is not numeric throws NumberFormatException.
		long endTime = Long.parseLong(time);
		long timeNow = System.currentTimeMillis()/1000;
		long timeCha = (endTime-timeNow);
		
		// The difference is split into days, hours, minutes and seconds. For example, 90061 s
		// gives 1 day, then (90061-86400)/3600 = 1 hour, then 61/60 = 1 minute and 1 second, so
		// the result is "1天1:01:01".
		long day = timeCha / 86400;
		long hour = (timeCha - (86400 * day)) / 3600;
		long minute = (timeCha - (86400 * day) - (3600 * hour)) / 60;
		long second = timeCha - (86400 * day) - (3600 * hour) - (60 * minute);
		
		// Only minutes and seconds are padded to two digits; days and hours are not. For example,
		// 18429 s gives "0天5:07:09".
		String minuteText = minute < 10 ? "0" + minute : minute + "";
		String secondText = second < 10 ? "0" + second : second + "";
		// A difference of zero or less returns the fixed ended text instead of a time.
		if (timeCha <= 0 || (day == 0 && hour == 0 && minute == 0 && second == 0)) return "活动已结束";
		else 
			return day + "天" + hour + ":" + minuteText + ":" + secondText ;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent = new Intent(getActivity(),GoodActivity.class);
		Bundle bundle = new Bundle();
		// The grid position indexes goodlists directly. This works because onSuccess and the
		// refresh handler give the adapter the same list they store in goodlists.
		bundle.putString("id", goodlists.get(position).getGoodsId());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// The back arrow pops the fragment back stack. Each tab icon clicks the matching icon on
		// MainActivity.instance, so MainActivity handles the tab switch.
		switch (v.getId()) {
		case R.id.goodsg_iv_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.goodsg_iv_home:
			MainActivity.instance.ivHome.performClick();
			break;
		case R.id.goodsg_iv_classify:
			MainActivity.instance.ivClassify.performClick();
			break;
		case R.id.goodsg_iv_statement:
			MainActivity.instance.ivStatement.performClick();
			break;
		case R.id.goodsg_iv_my:
			MainActivity.instance.ivMy.performClick();
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Marks the home tab icon as selected whenever this view is torn down.
		MainActivity.instance.ivHome.setSelected(true);
		pageNum = 1;
	}
	@Override
	public void onStart() {
		super.onStart();
		// A cancelled Timer cannot take new tasks, so coming back gets a new one.
		if (timer == null) {
			timer = new Timer();
			countDown();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// This relies on a non-null timer, which initData or the previous onStart has set.
		timer.cancel();
		timer = null;
	}
	class MyListener implements PullToRefreshLayout.OnRefreshListener {
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The Handler is bound to the Looper of the thread calling onRefresh. The request is
			// sent only after a 5000 ms delay, and the layout is finished from inside the
			// callback.
			new Handler() {
				public void handleMessage(Message msg) {
					InternetServiceXutils.getDataUserXutis(goods.getLink(), new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String message) {
							pullToRefreshLayout.refreshFinish(1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							pageNum=1;
							// The old list is cleared before goodlists points to the newly parsed
							// list. The adapter then gets the new list and is told to redraw.
							goodlists.clear();
							goodlists = JsonUtils.getGoodsShanGou(responseInfo.result);
							adapter.setDatas(goodlists);
							adapter.notifyDataSetChanged();
							pullToRefreshLayout
									.refreshFinish(0);
						}
					});
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

		/**
		 * Load-more fetches nothing. It only ends the load-more state after 5 s, so the grid keeps
		 * showing just the latest full response.
		 */
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				public void handleMessage(Message msg) {
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}
}
