/*
 * Adapter that shows one text row per Brand group, using the inherited inflater and datas list and
 * reusing rows through a ViewHolder stored as the view's tag.
 */
package com.example.yashang.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;

import java.util.List;

/**
 * 品牌街右侧快捷菜单适配器：每个品牌分组一行，显示分组名
 */
public class BrandRightAdapter extends BaseAdapterMy<Brand>
{

	public BrandRightAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.inflate_classify_brand_lr_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// 和左边列表的分组标题一样，取最后一个cat的名字
		List<Cat> cats = datas.get(position).getCats();
		// An empty cats list leaves the row blank.
		String name = "";
		for (int i = 0; i < cats.size(); i++)
		{
			name = cats.get(i).getCatName();
		}
		holder.tv.setText(name);
		return convertView;
	}

	class ViewHolder
	{
		TextView tv;

		public ViewHolder(View v)
		{
			tv = (TextView) v.findViewById(R.id.classify_brand_lri_tv);
		}
	}

}
