/*
 * Builds one row per Brand for the main brand list, recycling row views through a ViewHolder kept
 * in the view tag. The row heading comes from the brand's Cat names. The row's inner ListViewMy is
 * filled by a fresh BrandLiAdapter over that brand's BrandBrand list.
 */
package com.example.yashang.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;
import com.example.yashang.home.ListViewMy;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有品牌ListView适配器
 */
public class BrandAdapter extends BaseAdapterMy<Brand>
{
	private Context context;

	public BrandAdapter(Context context)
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
			convertView = inflater.inflate(R.layout.inflate_classify_brand_l_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Brand brand = datas.get(position);
		List<BrandBrand> brandBrands = new ArrayList<BrandBrand>();
		List<Cat> cats = new ArrayList<Cat>();

		// Each pass writes to the same TextView, so after the loop it shows the last Cat's name.
		cats = brand.getCats();
		for (int i = 0; i < cats.size(); i++)
		{
			// 品牌摘要
			holder.tv.setText(cats.get(i).getCatName());
		}

		// 品牌 --ListView-- item --//
		BrandLiAdapter adapter = new BrandLiAdapter(context);
		// A new inner adapter is built on every bind, so a recycled row never keeps the previous
		// brand's sub-list.
		brandBrands = brand.getBrandBrands();
		adapter.setDatas(brandBrands);
		holder.lv.setAdapter(adapter);

		return convertView;
	}

	class ViewHolder
	{
		TextView tv;
		ListViewMy lv;

		public ViewHolder(View v)
		{
			tv = (TextView) v.findViewById(R.id.classify_brand_li_tv);
			lv = (ListViewMy) v.findViewById(R.id.classify_brand_li_lv);
		}
	}

}
