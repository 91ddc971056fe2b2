/*
 * Fills the nested list inside a brand row with BrandBrand names and turns a tap on a name into
 * navigation to the goods list for that brand. The adapter is its own click listener. Each
 * TextView carries its row position as a tag, so the one shared onClick can find which entry was
 * tapped.
 */
package com.example.yashang.classify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;

/**
 * 每个品牌详细中的ListViewItem适配器
 */
public class BrandLiAdapter extends BaseAdapterMy<BrandBrand> implements
		View.OnClickListener
{
	private Context context;

	public BrandLiAdapter(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.inflate_classify_brand_listview_listview_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		BrandBrand brand = datas.get(position);

		// 二级品牌摘要
		holder.tv.setText(brand.getBrandName());
		holder.tv.setOnClickListener(this);
		// The tag is set again on every bind because a recycled view still carries the position of
		// the row it showed before.
		holder.tv.setTag(position);

		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		int i = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putString("keywards", datas.get(i).getBrandName());
		bundle.putString("brandId", datas.get(i).getBrandId());
		// The bundle is set on MainActivity.instance before the switch call, because
		// toClassifyGoodListFragment takes no arguments and the keyword and brandId reach the next
		// screen only through that field.
		MainActivity.instance.bundle = bundle;
		MainActivity.instance.toClassifyGoodListFragment();
	}

	class ViewHolder
	{
		TextView tv;

		public ViewHolder(View v)
		{
			tv = (TextView) v.findViewById(R.id.classify_brand_li_li_tv);
		}
	}

}
