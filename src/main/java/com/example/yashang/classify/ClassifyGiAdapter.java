/*
 * Fills the second-level category grid inside a category row and turns a tap on a name into
 * navigation to the goods list for that category. Each TextView carries its position as a tag.
 * onClick reads that tag back, looks the entry up in childrens, and passes its name and catId
 * through MainActivity.instance.bundle.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 分类里面的GridView适配器
 */
public class ClassifyGiAdapter extends BaseAdapterMy<ClassifyChildren> implements
		View.OnClickListener
{

	private Context context;
	/**
	 * onClick reads this list, not datas; ClassifyAdapter passes the same list to both, which
	 * keeps tapped positions matched to the drawn cells.
	 */
	private List<ClassifyChildren> childrens = new ArrayList<ClassifyChildren>();

	public ClassifyGiAdapter(Context context, List<ClassifyChildren> childrens)
	{
		super(context);
		this.context = context;
		this.childrens = childrens;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater
					.inflate(
							R.layout.inflate_classify_classify_listview_gridview_item,
							null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ClassifyChildren children = datas.get(position);
		holder.tv.setText(children.getCatName());
		holder.tv.setOnClickListener(this);
		holder.tv.setTag(position);
		return convertView;
	}

	class ViewHolder
	{
		TextView tv;

		public ViewHolder(View v)
		{
			tv = (TextView) v.findViewById(R.id.classify_classify_li_gi_tv);
		}
	}

	@Override
	public void onClick(View v)
	{
		int i = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putString("keywards", childrens.get(i).getCatName());
		bundle.putString("catId", childrens.get(i).getCatId());
		// The bundle is assigned before the switch call because toClassifyGoodListFragment takes
		// no arguments; here catId fills the role that brandId plays in BrandLiAdapter.
		MainActivity.instance.bundle = bundle;
		MainActivity.instance.toClassifyGoodListFragment();
	}
}
