/*
 * Fills the inner image list of one home page row, where index is that row's position in
 * HomeListAdapter. In row 1 the first two images share one item side by side and the second item
 * is left blank; everywhere else each item is one image with its title. Tapping any image puts its
 * title and URL into MainActivity.instance.bundle and switches to the goods list fragment.
 */
package com.example.yashang.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;

/**
 * 首页listView中discoversListView的适配器 用type区分类型
 */
public class HomeListImageAdapter extends BaseAdapterMy<Images> implements
		View.OnClickListener {
	private Context context;
	/**
	 * The row's position in the outer list; only the value 1 changes the layout.
	 */
	private int index;

	public HomeListImageAdapter(Context context, ListView lv, int index) {
		super(context);
		this.context = context;
		this.index = index;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {

		ViewHolder holder;
		if (cv == null) {
			cv = inflater.inflate(R.layout.inflate_home_listview_listview_item,
					null);
			holder = new ViewHolder(cv);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		Images image = datas.get(position);

		// Row 1 needs at least two images here, since the second one is read from position + 1.
		if (index == 1 && position == 0) {
			InternetUtil.getIamge(context, image.getAdCode(), holder.ivLeft,
					"http://shop.example/data/afficheimg/"
							+ image.getAdCode());
			InternetUtil.getIamge(context, datas.get(position + 1).getAdCode(),
					holder.ivRight, "http://shop.example/data/afficheimg/"
							+ datas.get(position + 1).getAdCode());
			holder.ivLeft.setOnClickListener(this);
			holder.ivRight.setOnClickListener(this);
			holder.ll.setVisibility(View.VISIBLE);
			holder.iv.setVisibility(View.GONE);
			holder.tv.setVisibility(View.GONE);
		} else if (index == 1 && position == 1) {
			// Item 1 of row 1 hides all its views because its image already shows on the right of
			// item 0.
			holder.ll.setVisibility(View.GONE);
			holder.iv.setVisibility(View.GONE);
			holder.tv.setVisibility(View.GONE);
		} else {
			// Images load from the afficheimg base URL plus the ad code.
			InternetUtil.getIamge(context, image.getAdCode(), holder.iv,
					"http://shop.example/data/afficheimg/"
							+ image.getAdCode());
			holder.tv.setText(image.getTitle());
			holder.tv.setVisibility(View.VISIBLE);
			holder.ll.setVisibility(View.GONE);
			holder.iv.setVisibility(View.VISIBLE);
		}

		// The tag holds the item position for onClick; it is set on every item, including those
		// where this view is hidden.
		holder.iv.setTag(position);
		holder.iv.setOnClickListener(this);

		return cv;
	}

	class ViewHolder {
		ImageView iv;
		ImageView ivLeft;
		ImageView ivRight;
		RelativeLayout ll;
		TextView tv;

		public ViewHolder(View cv) {
			iv = (ImageView) cv.findViewById(R.id.home_lv_lv_iv);
			ivLeft = (ImageView) cv.findViewById(R.id.home_lv_lv_iv_left);
			ivRight = (ImageView) cv.findViewById(R.id.home_lv_lv_iv_right);
			ll = (RelativeLayout) cv.findViewById(R.id.home_lv_lv_rl);
			tv = (TextView) cv.findViewById(R.id.home_lv_lv_tv);

		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		HomeFragment homeFragment = new HomeFragment();
		switch (v.getId()) {
		// 纯图片列表的跳转
		case R.id.home_lv_lv_iv:
			// The plain image uses its tagged position, while the left and right images always map
			// to items 0 and 1.
			int position = (Integer) v.getTag();
			bundle.putString("title", datas.get(position).getTitle());
			bundle.putString("urlImage", datas.get(position).getUrl());
			// The bundle is written to the shared activity field before the fragment switch is
			// called.
			MainActivity.instance.bundle = bundle;
			MainActivity.instance.toGoodListFragment();
			break;
		// 店中店位置左侧的跳转
		case R.id.home_lv_lv_iv_left:
			bundle.putString("title", datas.get(0).getTitle());
			bundle.putString("urlImage", datas.get(0).getUrl());
			MainActivity.instance.bundle = bundle;
			MainActivity.instance.toGoodListFragment();
			break;
		// 店中店位置右侧的跳转
		case R.id.home_lv_lv_iv_right:

			bundle.putString("title", datas.get(1).getTitle());
			bundle.putString("urlImage", datas.get(1).getUrl());
			MainActivity.instance.bundle = bundle;
			MainActivity.instance.toGoodListFragment();
			break;
		}
	}
}
