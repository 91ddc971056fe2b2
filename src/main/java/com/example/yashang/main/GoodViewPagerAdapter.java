/*
 * Pages product pictures, one page per Picture, inflating a fresh image page in instantiateItem
 * and removing it in destroyItem. The page view itself is the key ViewPager passes back, which is
 * why isViewFromObject compares by identity.
 */
package com.example.yashang.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yashang.InternetUtil;
import com.example.yashang.R;

import java.util.List;

/**
 * 商品详情图片ViewPager的适配器，第几页就是第几张图片
 */
public class GoodViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<Picture> pictures;
	private LayoutInflater inflater;

	public GoodViewPagerAdapter(Context context, List<Picture> pictures) {
		this.context = context;
		this.pictures = pictures;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false and then added explicitly, because this same view must
		// be returned as the page key and ViewPager expects the adapter to add it.
		View v = inflater.inflate(R.layout.inflate_good_vp_item, container, false);
		ImageView iv = (ImageView) v.findViewById(R.id.good_vp_iv);
		String imgUrl = pictures.get(position).getImgUrl();
		InternetUtil.getIamge(context, imgUrl, iv, "http://mall.example/images/" + imgUrl);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
