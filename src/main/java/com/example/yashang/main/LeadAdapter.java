/*
 * Shows guide pages from a caller-supplied array of views, setting the matching drawable from
 * images on each view as its page is created.
 */
package com.example.yashang.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yashang.R;

/**
 * 引导页ViewPager的适配器，每页一张引导图
 */
public class LeadAdapter extends PagerAdapter {
	private View[] views;
	/**
	 * Holds three drawables, so the views array passed in must have at most three entries, or
	 * instantiateItem indexes past the end.
	 */
	private int[] images = { R.drawable.news_features_0,
			R.drawable.news_features_1, R.drawable.news_features_2 };

	public LeadAdapter(View[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views[position];
		ImageView iv = (ImageView) v.findViewById(R.id.lead_item_iv);
		iv.setImageResource(images[position]);
		// The same view objects are reused, so destroyItem must remove each one; adding a view
		// that still has a parent throws.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
