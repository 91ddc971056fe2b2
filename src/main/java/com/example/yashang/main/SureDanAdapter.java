/*
 * Renders each GouWu in the order confirmation list as a row with thumbnail, name, price and
 * quantity, reusing rows through a ViewHolder kept in the view tag.
 */
package com.example.yashang.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.statement.GouWu;

public class SureDanAdapter extends BaseAdapterMy<GouWu> {
	private Context context;

	public SureDanAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views are cached in the tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.inflate_suredan_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GouWu gouwu = datas.get(position);
		InternetUtil.getIamge(context, gouwu.getGoodsThumb(), holder.iv,
				"http://shop.example/images/" + gouwu.getGoodsThumb());
		holder.tvName.setText(gouwu.getGoodsName());
		holder.tvPrice.setText(gouwu.getShopPrice());
		// Quantity gets an x prefix, so a count of 2 shows as x2.
		holder.tvNum.setText("x" + gouwu.getGoodsNumber());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tvName, tvPrice, tvNum;

		public ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.suredan_li_iv);
			tvName = (TextView) v.findViewById(R.id.suredan_li_tv_name);
			tvPrice = (TextView) v.findViewById(R.id.suredan_li_tv_price);
			tvNum = (TextView) v.findViewById(R.id.suredan_li_tv_num);
		}
	}
}
