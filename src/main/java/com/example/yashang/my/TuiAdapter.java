/*
 * List adapter for orders open to return. Each row shows an order's time and serial number, a
 * visible return label, and one goods item's thumbnail, name and price. Rows are recycled through
 * a ViewHolder stored as the view's tag.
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

/**
 * Relies on the inflater and datas inherited from BaseAdapterMy; TuihuanFragment fills datas
 * through setDatas.
 */
public class TuiAdapter extends BaseAdapterMy<DingDan>{

	private Context context;
	public TuiAdapter(Context context) {
		super(context);
		this.context=context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; recycled rows reuse their
		// tagged holder.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.inflate_dingdan_listview_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		DingDan dingdan=datas.get(position);
		List<MyGoodslist> myGoodslists=dingdan.getGoodslists();

		holder.tvTime.setText(dingdan.getOrderTime());
		holder.tvNum.setText(dingdan.getOrderSn());
		
		// The return label is set visible on every row, including recycled ones.
		holder.tvTui.setVisibility(View.VISIBLE);

		// Every goods item writes into the same views, so the last item is what shows. The price
		// gets a ¥ prefix, so 59.00 shows as ¥59.00.
		for(int i=0;i<myGoodslists.size();i++){
			MyGoodslist myGoodslist=myGoodslists.get(i);
			InternetUtil.getIamge(context, myGoodslist.getGoodsThumb(), holder.iv, "http://mall.example/images/"+myGoodslist.getGoodsThumb());
			holder.tvName.setText(myGoodslist.getGoodsName());
			holder.tvPrice.setText("¥"+myGoodslist.getGoodsPrice());


		}
		return convertView;
	}
	class ViewHolder{
		ImageView iv;
		TextView tvTime;
		TextView tvName;
		TextView tvPrice;
		TextView tvNum;
		TextView tvTui;

		public ViewHolder(View v){
			iv=(ImageView)v.findViewById(R.id.dingdan_li_iv);
			tvTime=(TextView)v.findViewById(R.id.dingdan_li_tv_time);
			tvName=(TextView)v.findViewById(R.id.dingdan_li_tv_name);
			tvPrice=(TextView)v.findViewById(R.id.dingdan_li_tv_price);
			tvNum=(TextView)v.findViewById(R.id.dingdan_li_tv_num);
			tvTui=(TextView)v.findViewById(R.id.dingdan_li_tv_tui);
		}
	}

}
