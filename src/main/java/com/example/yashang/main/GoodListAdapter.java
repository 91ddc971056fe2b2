/*
 * Fills each grid cell with a product's thumbnail, name and price from the GoodList items held in
 * BaseAdapterMy's datas. Recycled cells are reused through a ViewHolder stored in the view tag, so
 * findViewById runs only once per inflated cell.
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

/**
 * 商品列表GridView的适配器：缩略图、名称、价格
 * 点击由各个页面的OnItemClickListener处理（打开GoodActivity）
 */
public class GoodListAdapter extends BaseAdapterMy<GoodList> {
	private Context context;

	public GoodListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled cell is on offer, so a new one is inflated and its
		// holder attached; otherwise the holder saved on an earlier pass is reused.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.inflate_home_listview_gridview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 只用一定有值的字段：goodsThumb、goodsName、shopPrice
		GoodList goodList = datas.get(position);
		InternetUtil.getIamge(context, goodList.getGoodsThumb(), holder.iv,
				"http://shop.example/images/" + goodList.getGoodsThumb());
		holder.tvName.setText(goodList.getGoodsName());
		// The currency sign ¥ is prefixed to the raw price text, so "99.00" shows as "¥99.00".
		holder.tvPrice.setText("¥" + goodList.getShopPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tvName;
		TextView tvPrice;

		public ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.home_li_gi_iv);
			tvName = (TextView) v.findViewById(R.id.home_li_gi_tv_name);
			tvPrice = (TextView) v.findViewById(R.id.home_li_gi_tv_price);
		}
	}
}
