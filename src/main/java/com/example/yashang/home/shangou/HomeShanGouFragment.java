/*
 * Lists the current flash-sale events. It fetches them once from onCreateView, shows them in a
 * ListViewMy through ShanGouGoodsAdapter, and rewrites each row's remaining time every second. The
 * Timer is created in initData, cancelled and cleared in onStop, and created again in onStart. The
 * countdown is scheduled either when the data arrives while the fragment is started, or in onStart
 * once an adapter exists. Tapping a row's image is handled in the adapter, which opens the event's
 * detail fragment.
 */
package com.example.yashang.home.shangou;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.home.ListViewMy;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeShanGouFragment extends Fragment implements View.OnClickListener {
	private MainActivity activity;
	private View view;
	private ListViewMy lv;
	private ShanGouGoodsAdapter adapter;
	private Timer timer;
	private ImageView ivLeft;
	private ScrollView sv;
	private ProgressBar pb;
	/**
	 * Replaced by the parsed list on success. Each tick walks it by index, pairing goods.get(i)
	 * with the i-th row view.
	 */
	private List<ShanGouGoods> goods = new ArrayList<ShanGouGoods>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_home_shangou, null);
		activity=(MainActivity)getActivity();
		initView();
		initData();
		return view;
	}
	private void initView() {
		sv = (ScrollView) view.findViewById(R.id.home_shangou_sv);
		ivLeft = (ImageView) view.findViewById(R.id.home_shangou_iv_left);
		lv = (ListViewMy) view.findViewById(R.id.home_shangou_lv);
		pb = (ProgressBar) view.findViewById(R.id.home_shangou_pb);
		ivLeft.setOnClickListener(this);
	}
	private void initData() {
		// The timer exists before the request is sent, so a response that arrives while the
		// fragment is started schedules the countdown at once.
		timer = new Timer();
		// A failed request hides the progress bar and says so; the scroll view stays hidden.
		InternetServiceXutils.getDataUserXutis("http://shop.example/json/huodong.php?action=shangou2", new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The scroll view becomes visible only here, on a successful response.
				sv.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				goods = JsonUtils.getShanGouGoods(responseInfo.result);
				// An empty result sets no adapter and starts no countdown. The list stays empty,
				// and onStart's adapter check skips the countdown as well.
				if(goods.size()>0){
					adapter = new ShanGouGoodsAdapter(getActivity());
					adapter.setDatas(goods);
					lv.setAdapter(adapter);
					// While stopped there is no timer; onStart starts the countdown then.
					if (timer != null) countDown();
				}
			}
		});
	}
	// Every second, refreshes each row's remaining time.
	private void countDown() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(int i=0;i<goods.size();i++){
							View v = lv.getChildAt(i);
							// The i-th child view is matched to goods.get(i), and its tag must be
							// the ViewHolder that ShanGouGoodsAdapter.getView stored.
							ShanGouGoodsAdapter.ViewHolder viewHolder = (ShanGouGoodsAdapter.ViewHolder) v.getTag();
							TextView tvTime = viewHolder.tvTime;
							// Uses the adapter's own getLiftTime, so the ticking text has the same
							// format as the text getView sets when a row is bound.
							tvTime.setText(adapter.getLiftTime(goods.get(i).getEndTime()));
						}
					}
				});
			}
		}, 1000, 1000);
	}
	@Override
	public void onClick(View v) {
		// Only ivLeft is registered with this listener, so every click pops the back stack.
		getFragmentManager().popBackStack();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Marks the home tab icon as selected whenever this view is torn down.
		MainActivity.instance.ivHome.setSelected(true);
	}
	@Override
	public void onStart() {
		super.onStart();
		// A cancelled Timer cannot take new tasks, so coming back gets a new one, and the rows count
		// down again once they are shown.
		if (timer == null) {
			timer = new Timer();
			if (lv.getAdapter() != null) countDown();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Stops the per-second row updates when the fragment stops; onStart starts them again.
		timer.cancel();
		timer = null;
	}
}
