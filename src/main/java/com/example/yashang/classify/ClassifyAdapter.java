/*
 * Binds each Classify to a row that holds an ad image and a GridViewMy of second-level categories
 * fed by a new ClassifyGiAdapter. Tapping the image toggles the grid: the image's tag holds its
 * row view, and onClick finds the grid in that row and flips it between VISIBLE and GONE. getView
 * makes the grid visible again each time it binds a row.
 */
package com.example.yashang.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.home.GridViewMy;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类的ListView适配器
 */
public class ClassifyAdapter extends BaseAdapterMy<Classify> implements
		View.OnClickListener
{

	private Context context;
	private String json;
	public View view;

	public ClassifyAdapter(Context context, String json)
	{
		super(context);
		this.context = context;
		this.json = json;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.inflate_classify_classify_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Classify classify = datas.get(position);

		// cat1s代表：品牌ad 二级分类ad 促销ad
		List<Cat1> cat1s = new ArrayList<Cat1>();
		// childrens代表：所有的二级分类
		List<ClassifyChildren> childrens = new ArrayList<ClassifyChildren>();
		cat1s = classify.getCat1s();
		// Each Cat1's image is requested into the same ImageView, with the ad code used both as
		// the first argument and as the last segment of the image URL.
		for (int i = 0; i < cat1s.size(); i++)
		{
			// 品牌ad，二级分类ad ，促销活动ad, 并用holder.iv 显示出来
			InternetUtil
					.getIamge(
							context,
							cat1s.get(i).getAdCode(),
							holder.iv,
							"http://shop.example/data/afficheimg/"
									+ cat1s.get(i)
											.getAdCode());
		}

		// 二级分类--GridView--item --//
		childrens = classify.getChildrens();
		// The same childrens list goes to both the constructor and setDatas, so
		// ClassifyGiAdapter's click handler, which reads its own field, indexes the same list the
		// grid is drawing.
		ClassifyGiAdapter adapter = new ClassifyGiAdapter(context, childrens);
		adapter.setDatas(childrens);
		holder.gv.setAdapter(adapter);
		// 复用的行先展开，不带上一行的开关状态
		holder.gv.setVisibility(View.VISIBLE);
		holder.iv.setOnClickListener(this);
		// The tag holds the row view, not a position, so onClick can reach this row's grid
		// directly.
		holder.iv.setTag(convertView);
		return convertView;
	}

	class ViewHolder
	{
		ImageView iv;
		GridViewMy gv;

		public ViewHolder(View v)
		{
			iv = (ImageView) v.findViewById(R.id.classify_classify_li_iv);
			gv = (GridViewMy) v.findViewById(R.id.classify_classify_li_gv);
		}
	}

	/***
	 * 点击标题，开关gv
	 */
	@Override
	public void onClick(View v)
	{
		view = (View) v.getTag();
		GridViewMy gv = (GridViewMy) view.findViewById(R.id.classify_classify_li_gv);

		// The visible state lives on the view, not in the data; getView opens every row it binds,
		// so a recycled row starts open instead of showing another row's state.
		if (gv.getVisibility() == View.GONE)
		{
			gv.setVisibility(View.VISIBLE);
		} else
		{
			gv.setVisibility(View.GONE);
		}
	}
}
