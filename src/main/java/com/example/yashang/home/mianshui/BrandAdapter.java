/*
 * Grid adapter that loads each Brand's image by its ad code through InternetUtil.getIamge, reusing
 * cells through a ViewHolder kept in the view's tag.
 */
package com.example.yashang.home.mianshui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;

/**
 * 免税页品牌GridView的适配器，每格一张品牌图片
 */
public class BrandAdapter extends BaseAdapterMy<Brand> {

	/**
	 * Kept because getIamge needs a Context; getIamge only takes its application context from it.
	 */
	private Context context;

	public BrandAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with the parent but not attached, so the item layout's params apply without
			// the cell being added to the grid here.
			convertView = inflater.inflate(
					R.layout.inflate_home_mianshui_brand_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Brand brand = datas.get(position);
		// The URL is a fixed image directory plus the ad code. A recycled cell is given its new
		// URL, so an earlier download will not land in it.
		InternetUtil.getIamge(context, brand.getAdCode(), holder.iv,
				"http://shop.example/data/afficheimg/" + brand.getAdCode());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;

		public ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.home_mianshui_brand_iv);
		}
	}
}
