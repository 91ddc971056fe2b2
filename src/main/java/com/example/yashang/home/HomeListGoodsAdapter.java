/*
 * Fills the row 4 grid of the home page from the base adapter's datas list, with one image, name
 * and price per cell, and opens GoodActivity with the good's id when its image is tapped.
 */
package com.example.yashang.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.main.GoodActivity;

/**
 * 
 * 首页里面GridView的填充适配器
 * 
 */
public class HomeListGoodsAdapter extends BaseAdapterMy<Goods> {
	private Context context;

	public HomeListGoodsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder holder = null;
		// Reuses the recycled cell and its holder when one is passed in.
		if (cv == null) {
			cv = inflater.inflate(
					R.layout.inflate_home_listview_gridview_item, null);
			holder = new ViewHolder(cv);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		Goods good = datas.get(position);
		InternetUtil
				.getIamge(context, good.getGoodsThumb(), holder.iv,
						"http://shop.example/images/"
								+ good.getGoodsThumb());
		// The listener is replaced on every bind so that it captures this cell's current position;
		// a recycled image would otherwise keep the listener for its old position.
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", datas.get(position).getGoodsId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		holder.tvName.setText(good.getGoodsName());
		// The price is shown as given, without a currency prefix.
		holder.tvPrice.setText(good.getShopPrice());
		return cv;
	}

	class ViewHolder {
		ImageView iv;
		TextView tvName;
		TextView tvPrice;

		public ViewHolder(View cv) {
			iv = (ImageView) cv.findViewById(R.id.home_li_gi_iv);
			tvName = (TextView) cv.findViewById(R.id.home_li_gi_tv_name);
			tvPrice = (TextView) cv.findViewById(R.id.home_li_gi_tv_price);
		}
	}
}
