/*
 * Binds each flash-sale event to a list row: an image looked up by ad code, the name, title and
 * discount, and the remaining time. Tapping the image hands the event to MainActivity to open
 * GoodsShanGouFragment. Rows are reused through a ViewHolder kept in the view's tag, and
 * HomeShanGouFragment's per-second countdown reads that same tag. getLiftTime is public so the
 * fragment can format times the same way.
 */
package com.example.yashang.home.shangou;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;

import java.util.Timer;

public class ShanGouGoodsAdapter extends BaseAdapterMy<ShanGouGoods> {
	private Timer timer;
	private Context context;
	public ShanGouGoodsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and tagged with a new holder only when no view is offered for reuse.
		// Otherwise the holder already in the tag is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.infalte_home_shangou_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A public field holding the most recently bound holder. Every getView call overwrites it.
		holderBack = holder;
		final ShanGouGoods goods = datas.get(position);
		if(datas.size()>0){
			// The image is fetched by the event's ad code, and its address is built by appending
			// that code to a fixed image path.
			InternetUtil.getIamge(context, goods.getAdCode(),
					holderBack.iv, "http://shop.example/data/afficheimg/"+goods.getAdCode());	
			holderBack.tvName.setText(goods.getName());
			holderBack.tvTitle.setText(goods.getTitle());
			holderBack.tvTime.setText(getLiftTime(goods.getEndTime()));
			holderBack.tvZk.setText(goods.getZk());
			// Each bind sets a new listener that captures this position's event, so a reused row
			// opens the event it is showing now.
			holderBack.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					// The event goes into MainActivity.instance.bundle under "goods", the key
					// GoodsShanGouFragment.initData reads back. MainActivity is then asked to
					// switch to that fragment.
					args.putSerializable("goods", goods);
					MainActivity.instance.bundle=args;
					MainActivity.instance.toGoodsShanGouFragent();
				}
			});
		}
		return view;
	}
	public ViewHolder holderBack;
	/**
	 * Its fields are package-private, so HomeShanGouFragment, in the same package, reads tvTime
	 * from the row tags.
	 */
	class ViewHolder {
		ImageView iv;
		TextView tvName, tvTitle, tvZk,tvTime;

		public ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.home_shangou_item_iv);
			tvName = (TextView) v.findViewById(R.id.home_shangou_item_tv_name);
			tvTitle = (TextView) v.findViewById(R.id.home_shangou_item_tv_title);
			tvZk = (TextView) v.findViewById(R.id.home_shangou_item_tv_zk);
			tvTime = (TextView) v.findViewById(R.id.home_shangou_item_tv_time);
		}
	}
	/**
	 * 计算距离结束时间的剩余时间
	 * 
	 * @param time 结束时间(秒)
	 * @return 剩余时间,活动结束时返回"活动已结束"
	 */
	public String getLiftTime(String time) {
		// Same calculation as the detail fragment's copy. For example, 59 s left gives
		// "0天0:00:59", and an end time already past gives the ended text.
		long endTime = Long.parseLong(time);
		long timeNow = System.currentTimeMillis()/1000;
		long timeCha = (endTime-timeNow);
		
		long day = timeCha / 86400;
		long hour = (timeCha - (86400 * day)) / 3600;
		long minute = (timeCha - (86400 * day) - (3600 * hour)) / 60;
		long second = timeCha - (86400 * day) - (3600 * hour) - (60 * minute);
		
		String minuteText = minute < 10 ? "0" + minute : minute + "";
		String secondText = second < 10 ? "0" + second : second + "";
		if (timeCha <= 0 || (day == 0 && hour == 0 && minute == 0 && second == 0)) return "活动已结束";
		else 
			return day + "天" + hour + ":" + minuteText + ":" + secondText ;
	}
}
