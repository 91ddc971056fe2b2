/*
 * Fills a grid of goods, where each cell shows a thumbnail, a name and a price from one GoodsList
 * item. Tapping the thumbnail opens GoodActivity with the goods id under the "id" extra. Cells are
 * recycled through a ViewHolder stored as the view's tag, and the rows come from datas set through
 * the inherited setDatas.
 */
package com.example.yashang.home.mianshui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.main.GoodActivity;

public class GoodsListAdapter extends BaseAdapterMy<GoodsList>{

	private Context context;
	
	public GoodsListAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(
					R.layout.inflate_home_mianshui_goodslist_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Declared final so that the thumbnail's click listener opens this row's goods. Each bind
		// replaces the listener left from an earlier row.
		final GoodsList list=datas.get(position);
		if(datas.size()>0){
			// getIamge gets both the raw thumb path and the full address; a thumb of "a/b.jpg",
			// for example, becomes the images folder path followed by "a/b.jpg".
			InternetUtil.getIamge(context, list.getGoodsThumb(), holder.iv, "http://shop.example/images/"+list.getGoodsThumb());
			holder.tvName.setText(list.getGoodsName());
			// The price is shown exactly as the string held in the item, with no formatting here.
			holder.tvPrice.setText(list.getShopPrice());
			// Only the image is clickable; the name and price do nothing when tapped.
			holder.iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//商品内容
					Intent intent=new Intent(context,GoodActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("id", list.getGoodsId());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder{
		ImageView iv;
		TextView tvName;
		TextView tvPrice;
		public ViewHolder(View v) {
			iv=(ImageView)v.findViewById(R.id.home_mianshui_goodslist_iv);
			tvName=(TextView)v.findViewById(R.id.home_mianshui_goodslist_tv_name);
			tvPrice=(TextView)v.findViewById(R.id.home_mianshui_goodslist_tv_price);
		}
	}
}
