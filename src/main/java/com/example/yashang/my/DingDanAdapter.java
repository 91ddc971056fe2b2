/*
 * Renders each order in an order list as one row: order time, order number, a status label picked
 * from the order's status text, the first goods item's thumbnail and name, and the total fee.
 * getView inflates a row only when no recycled view is offered and keeps its child views in a
 * ViewHolder stored as the view's tag, so reused rows skip the findViewById lookups.
 */
package com.example.yashang.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;

import java.util.List;

public class DingDanAdapter extends BaseAdapterMy<DingDan> {
	private Context context;

	public DingDanAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inflate_dingdan_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DingDan dingdan = datas.get(position);
		List<MyGoodslist> myGoodslists = dingdan.getGoodslists();
		holder.tvTime.setText(dingdan.getOrderTime());
		holder.tvNum.setText(dingdan.getOrderSn());
		// The checks run in this order and the first match wins. A status containing "已发货" is
		// shown as "收货确认" even if it also contains "收货确认", so only a status without "已发货" can
		// reach the "已完成" branch.
		if (dingdan.getOrderStatus().contains("未付款")) {
			holder.tvStatus.setText("未付款");
		} else if (dingdan.getOrderStatus().contains("已付款") && dingdan.getOrderStatus().contains("未发货")) {
			holder.tvStatus.setText("未发货");
		} else if (dingdan.getOrderStatus().contains("配货中")) {
			holder.tvStatus.setText("配货中");
		} else if (dingdan.getOrderStatus().contains("已发货")) {
			holder.tvStatus.setText("收货确认");
		} else if (dingdan.getOrderStatus().contains("收货确认")) {
			holder.tvStatus.setText("已完成");
		}
		// Only the first goods item stands for the whole order. With an empty goods list the image
		// and name are not set in this call.
		if (myGoodslists.size() != 0) {
			MyGoodslist myGoodslist = myGoodslists.get(0);
			InternetUtil.getIamge(context, myGoodslist.getGoodsThumb(), holder.iv,
					"http://shop.store.example/images/" + myGoodslist.getGoodsThumb());
			holder.tvName.setText(myGoodslist.getGoodsName());
		}
		String money = dingdan.getTotalFee();
		// Only the fullwidth yen sign is removed, so "￥128.00" is shown as "128.00". A fee without
		// that sign is shown unchanged.
		if (dingdan.getTotalFee().contains("￥")) {
			money = money.replace("￥", "");
		}
		holder.tvPrice.setText(money);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tvTime, tvName, tvPrice, tvNum, tvStatus;

		public ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.dingdan_li_iv);
			tvTime = (TextView) v.findViewById(R.id.dingdan_li_tv_time);
			tvName = (TextView) v.findViewById(R.id.dingdan_li_tv_name);
			tvPrice = (TextView) v.findViewById(R.id.dingdan_li_tv_price);
			tvNum = (TextView) v.findViewById(R.id.dingdan_li_tv_num);
			tvStatus = (TextView) v.findViewById(R.id.dingdan_li_tv_status);
		}
	}

}
