/*
 * Lists the goods of one order, one row per item, with its thumbnail, name, quantity, a price
 * prefixed with a yen sign, and a comment button. The button's visibility follows
 * DingdanDetailActivity.instance.isShow. The adapter is also the click listener for every button:
 * each button's tag holds its row position, and onClick uses it to pick the item and start
 * GoodPinLunFragment with that item under the key "good".
 */
package com.example.yashang.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;

public class DingDanDetailAdapter extends BaseAdapterMy<MyGoodslist> implements OnClickListener {
	private Context context;

	public DingDanDetailAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inflate_dingdan_detail_li, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyGoodslist myGoodslist = datas.get(position);
		InternetUtil.getIamge(context, myGoodslist.getGoodsThumb(), holder.ivGoodpicture,
				"http://shop.store.example/images/" + myGoodslist.getGoodsThumb());
		holder.tvGoodname.setText(myGoodslist.getGoodsName());
		holder.tvGoodnumber.setText(myGoodslist.getGoodsNumber());
		holder.tvPrice.setText("\u00a5" + myGoodslist.getGoodsPrice());
		
		// This reads the static instance, so DingdanDetailActivity must have set instance and
		// isShow before the list asks for its rows.
		if (DingdanDetailActivity.instance.isShow) {
			holder.btnPinglun.setVisibility(View.VISIBLE);
		}else{
			holder.btnPinglun.setVisibility(View.GONE);
		}
		holder.btnPinglun.setOnClickListener(this);
		// The tag is rewritten on every bind because a recycled row can move to a new position.
		// onClick uses the tag directly as an index into datas.
		holder.btnPinglun.setTag(position);
		
		return convertView;
	}

	class ViewHolder {
		ImageView ivGoodpicture;
		TextView tvGoodname, tvGoodnumber, tvPrice;
		Button btnPinglun;

		public ViewHolder(View v) {
			ivGoodpicture = (ImageView) v.findViewById(R.id.detail_iv_goodpicture);
			tvGoodname = (TextView) v.findViewById(R.id.detail_tv_goodname);
			tvGoodnumber = (TextView) v.findViewById(R.id.detail_tv_goodnumber);
			tvPrice = (TextView) v.findViewById(R.id.detail_tv_goodprice);
			btnPinglun = (Button) v.findViewById(R.id.detail_btn_pinglun);
		}
	}

	@Override
	public void onClick(View v) {
		// The cast relies on the Integer position set in getView for every bound button.
		int position = (Integer) v.getTag();
		Intent intent = new Intent(context, GoodPinLunFragment.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("good", datas.get(position));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


}
