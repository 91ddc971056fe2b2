/*
 * Builds the five fixed rows of the home page list from one JSON string: row 0 is the banner
 * carousel with page dots and four shortcut icons, rows 1 to 3 are horizontal strips of goods, and
 * row 4 is a grid of goods. Each getView call parses its own section of the JSON through
 * JsonUtils, keyed by row position, and fills an inner image list through HomeListImageAdapter.
 * The fields images, goods and banners are overwritten as rows are built, so the click listeners
 * reparse them or read them at click time. Clicks start activities or call MainActivity navigation
 * methods, passing data through its shared bundle field.
 */
package com.example.yashang.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yashang.InternetUtil;
import com.example.yashang.JsonUtils;
import com.example.yashang.MyViewPager;
import com.example.yashang.R;
import com.example.yashang.home.story.HomeStoryFragment;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页填充类 布局和数据的绑定
 * 多条目的
 *
 */
public class HomeListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Two inflaters over the same context: svInflater builds the goods cards, and inflater builds
	 * the rows and the page dots.
	 */
	private LayoutInflater svInflater;
	private LayoutInflater inflater;
	private Context context;
	// 首页裸鲲、闪购、面膜水惠部分填充
	private HomeListImageAdapter imageAdapter;
	// 首页限时抢购名品推荐部分填充
	private HomeListGoodsAdapter goodsAdapter;
	// 对象集合
	private List<Images> images = new ArrayList<Images>();
	/**
	 * Overwritten by every getView call with the current row's goods, so at click time it may hold
	 * another row's data; the strip listeners reload their own section first.
	 */
	private List<Goods> goods = new ArrayList<Goods>();
	/**
	 * Loaded only while building row 0, and read later by the carousel touch and page listeners,
	 * so it must stay set after row 0 is built.
	 */
	private List<Banners> banners = new ArrayList<Banners>();

	/**
	 * Position of the row most recently built; passed to JsonUtils.getImages as the section index.
	 */
	public int index;
	/**
	 * Dot container of row 0, replaced on each build of that row.
	 */
	private LinearLayout llVp;
	/**
	 * Raw home page JSON; every section is parsed from it on demand rather than cached.
	 */
	private String json;
	/**
	 * Receives the navigation calls for the four header icons in onClick.
	 */
	private MainActivity activity;

	public HomeListAdapter(Context context, String json, MainActivity activity) {
		this.inflater = LayoutInflater.from(context);
		this.svInflater = LayoutInflater.from(context);
		this.context = context;
		this.json = json;
		this.activity = activity;
	}

	/**
	 * The NewApi suppression covers View.setAlpha on the page dots.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新填充布局
		if (true) {
			// The condition is constant, so each call inflates a new row and holder and ignores
			// any recycled view; this stops the dots and goods cards appended below from piling up
			// on a reused row.
			cv = inflater.inflate(R.layout.inflate_home_listview_item, null);
			holder = new ViewHolder(cv);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		index = position;
		// 首页裸鲲、闪购、面膜水惠部分填充
		imageAdapter = new HomeListImageAdapter(context, holder.lv, position);
		// Images for this section; the inner list gets an adapter only when there are some,
		// otherwise the fresh row's list keeps none.
		images = JsonUtils.getImages(json, index);
		if (images.size() != 0) {
			imageAdapter.setDatas(images);
			holder.lv.setAdapter(imageAdapter);
		}
		// 首页图片水平展示部分填充
		goods = JsonUtils.getGoods(json, position);

		// 首页VP GridView ListView部分的填充
		if (position == 0) {
			llVp = (LinearLayout) cv.findViewById(R.id.home_li_vp_ll);
			// Stored in the field so that the touch and page listeners below can read it later.
			banners = JsonUtils.getBanners(json);

			@SuppressWarnings("unused")
			ViewPagerTool viewPagerTool = new ViewPagerTool((Activity) context,
					holder.vpRocket, banners);

			// Final copy so the anonymous listener can ask for the current page.
			final MyViewPager vpRocket = holder.vpRocket;
			holder.vpRocket.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

				// The current item can be past the banner count, so it is taken modulo
				// banners.size(); for example, 3 banners and page 7 give banner 1. The result is
				// stored on MainActivity.instance.indexVp and picks the route: a list banner for
				// shangou opens BannerListActivity, an index banner for shangou switches to the
				// flash-sale fragment, and any other banner opens the web fragment with its ad
				// link.
				@Override
				public void onSingleTouch() {
					//获取当前显示的图片
					MainActivity.instance.indexVp = vpRocket.getCurrentItem() % banners.size();
					// 点击ViewPager中显示的图片实现跳转
					// 如果是列表商品页面跳转
					if (banners.get(MainActivity.instance.indexVp).getType()
							.equals("list")
							&& banners.get(MainActivity.instance.indexVp)
									.getActivity().equals("shangou")) {
						// Passes the banner's url and title as extras to the banner list screen.
						Intent intent = new Intent(context,
								BannerListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(
								"url",
								banners.get(MainActivity.instance.indexVp)
										.getUrl());
						bundle.putString("title",
								banners.get(MainActivity.instance.indexVp)
										.getTitle());
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if (banners.get(MainActivity.instance.indexVp)
							.getType().equals("index")
							&& banners.get(MainActivity.instance.indexVp)
									.getActivity().equals("shangou")) {

						// 跳转到闪购
						MainActivity.instance.toHomeShanGouFragment();
					} else {
						// The bundle is stored on MainActivity.instance before toBannerWebFragent
						// is called, since that shared field carries the ad link and title across.
						Bundle bundle = new Bundle();
						bundle.putString(
								"url",
								banners.get(MainActivity.instance.indexVp)
										.getAdLink());
						bundle.putString("title",
								banners.get(MainActivity.instance.indexVp)
										.getTitle());
						MainActivity.instance.bundle = bundle;
						MainActivity.instance.toBannerWebFragent();
					}

				}
			});

			// 点击头部的四个图片换到对应的fragment
			holder.ivShangX.setOnClickListener(this);
			// All four header icons route through this adapter's onClick, which switches on the
			// view id.
			holder.ivShanG.setOnClickListener(this);
			holder.ivMianS.setOnClickListener(this);
			holder.ivStory.setOnClickListener(this);

			// Adds one 15 by 15 pixel dot per banner with a 10 pixel left gap; the first dot
			// starts fully opaque and the others at 0.3 alpha, matching the initial page 0.
			for (int i = 0; i < banners.size(); i++) {
				View view = inflater.inflate(R.layout.inflate_good_hsv_item,
						llVp, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						15, 15);
				params.setMargins(10, 0, 0, 0);
				view.setLayoutParams(params);
				ImageView iv = (ImageView) view.findViewById(R.id.good_hsv_iv);
				iv.setImageResource(R.drawable.a2);
				if (i == 0) {
					view.setAlpha(1);
				} else {
					view.setAlpha(0.3f);
				}
				llVp.addView(view);
			}
			// 实现vp中小圆点的对应变化
			holder.vpRocket.setOnPageChangeListener(listener(llVp));
			// 放入联动的参数
			holder.vpRocket.setTag(cv);

		}
		// 限时抢购部分填充
		if (position == 1) {
			// Rows 1 to 3 hide the lll container and show the inner image list only when this
			// section has images.
			holder.lll.setVisibility(View.GONE);
			if (images.size() > 0) {
				holder.lv.setVisibility(View.VISIBLE);
			} else {
				holder.lv.setVisibility(View.GONE);
			}
			// 如果数据为空 则不显示
			if (goods.size() == 0) {
				// An empty section hides the horizontal strip entirely.
				holder.hsv.setVisibility(View.GONE);
			} else {
				holder.hsv.setVisibility(View.VISIBLE);
				// Each good becomes a card appended to holder.ll inside the horizontal scroll
				// view, with 10 pixel left and top margins.
				for (int i = 0; i < goods.size(); i++) {
					View view = svInflater.inflate(
							R.layout.inflate_home_listview_srcollview_item,
							holder.ll, false);
					view.setBackgroundResource(R.drawable.shape_home_li_sv);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 10, 0, 0);
					view.setLayoutParams(params);
					ImageView iv = (ImageView) view
							.findViewById(R.id.home_lv_si_iv);
					TextView tvTime = (TextView) view
							.findViewById(R.id.home_lv_si_tv_time);
					TextView tvName = (TextView) view
							.findViewById(R.id.home_lv_si_tv_name);
					TextView tvPrice = (TextView) view
							.findViewById(R.id.home_lv_si_tv_price);
					// The thumb name is also appended to the fixed images base URL to form the
					// download address.
					InternetUtil.getIamge(
							context,
							goods.get(i).getGoodsThumb(),
							iv,
							"http://shop.example/images/"
									+ goods.get(i).getGoodsThumb());
					tvTime.setVisibility(View.VISIBLE);
					// The countdown text is computed once at bind time from the end timestamp and
					// is not refreshed afterwards.
					tvTime.setText(getLiftTime(goods.get(i).getEndTime()));

					tvName.setText(goods.get(i).getGoodsName());
					tvPrice.setText("¥" + goods.get(i).getShopPrice());
					// The card's index is stored as its tag; listener1 uses it to pick the good
					// from a fresh parse of section 1.
					iv.setOnClickListener(listener1);
					iv.setTag(i);
					holder.ll.addView(view);
				}
			}
		}
		// 名品推荐
		if (position == 2) {
			// Same build as row 1, except for a white card background, no explicit margins and no
			// countdown.
			holder.lll.setVisibility(View.GONE);
			if (images.size() > 0) {
				holder.lv.setVisibility(View.VISIBLE);
			} else {
				holder.lv.setVisibility(View.GONE);
			}
			// 如果数据为空 则不显示
			if (goods.size() == 0) {
				holder.hsv.setVisibility(View.GONE);
			} else {
				holder.hsv.setVisibility(View.VISIBLE);
				for (int i = 0; i < goods.size(); i++) {
					View view = svInflater.inflate(
							R.layout.inflate_home_listview_srcollview_item,
							holder.ll, false);
					view.setBackgroundResource(R.color.white);
					ImageView iv = (ImageView) view
							.findViewById(R.id.home_lv_si_iv);
					TextView tvTime = (TextView) view
							.findViewById(R.id.home_lv_si_tv_time);
					TextView tvName = (TextView) view
							.findViewById(R.id.home_lv_si_tv_name);
					TextView tvPrice = (TextView) view
							.findViewById(R.id.home_lv_si_tv_price);
					InternetUtil.getIamge(
							context,
							goods.get(i).getGoodsThumb(),
							iv,
							"http://shop.example/images/"
									+ goods.get(i).getGoodsThumb());
					tvTime.setVisibility(View.GONE);
					tvName.setText(goods.get(i).getGoodsName());
					tvPrice.setText("¥" + goods.get(i).getShopPrice());
					// listener2 reparses section 2 and opens the good at this tag.
					iv.setOnClickListener(listener2);
					iv.setTag(i);
					holder.ll.addView(view);
				}
			}
		}
		// 优惠促销
		if (position == 3) {
			// Same build as row 2 but with margins; the end time goes into a hidden view, and the
			// price is shown without the yen sign.
			holder.lll.setVisibility(View.GONE);
			if (images.size() > 0) {
				holder.lv.setVisibility(View.VISIBLE);
			} else {
				holder.lv.setVisibility(View.GONE);
			}
			// 如果数据为空 则不显示
			if (goods.size() == 0) {
				holder.hsv.setVisibility(View.GONE);
			} else {
				holder.hsv.setVisibility(View.VISIBLE);
				for (int i = 0; i < goods.size(); i++) {
					View view = svInflater.inflate(
							R.layout.inflate_home_listview_srcollview_item,
							holder.ll, false);
					view.setBackgroundResource(R.color.white);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 10, 0, 0);
					view.setLayoutParams(params);
					ImageView iv = (ImageView) view
							.findViewById(R.id.home_lv_si_iv);
					TextView tvTime = (TextView) view
							.findViewById(R.id.home_lv_si_tv_time);
					TextView tvName = (TextView) view
							.findViewById(R.id.home_lv_si_tv_name);
					TextView tvPrice = (TextView) view
							.findViewById(R.id.home_lv_si_tv_price);
					InternetUtil.getIamge(
							context,
							goods.get(i).getGoodsThumb(),
							iv,
							"http://shop.example/images/"
									+ goods.get(i).getGoodsThumb());
					tvTime.setVisibility(View.GONE);
					tvTime.setText(goods.get(i).getEndTime());
					tvName.setText(goods.get(i).getGoodsName());
					tvPrice.setText(goods.get(i).getShopPrice());

					// listener3 reparses section 3 and opens the good at this tag.
					iv.setOnClickListener(listener3);
					iv.setTag(i);
					holder.ll.addView(view);
				}
			}
		}
		// 店铺促销
		if (position == 4) {
			// Row 4 never shows the horizontal strip; when the section has goods, they go into the
			// grid through HomeListGoodsAdapter.
			holder.lll.setVisibility(View.GONE);
			if (images.size() > 0) {
				holder.lv.setVisibility(View.VISIBLE);
			} else {
				holder.lv.setVisibility(View.GONE);
			}
			if (goods.size() == 0) {
				holder.hsv.setVisibility(View.GONE);
			} else {
				holder.hsv.setVisibility(View.GONE);
				goodsAdapter = new HomeListGoodsAdapter(context);
				if (goods.size() != 0) {
					goodsAdapter.setDatas(goods);
					holder.gv.setAdapter(goodsAdapter);
					holder.gv.setVisibility(View.VISIBLE);
				} else {
					holder.gv.setVisibility(View.GONE);
				}
				holder.gv.setOnItemClickListener(gvListener);
			}
		}
		return cv;
	}

	// 限时抢购的onclick
	private View.OnClickListener listener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reparses section 1 because the goods field may have been replaced by a later row;
			// the view tag (card index) then selects the good whose id is passed to GoodActivity.
			goods = JsonUtils.getGoods(json, 1);
			Intent intent = new Intent(context, GoodActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id",
					goods.get((Integer) (v.getTag())).getGoodsId());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};
	// 名品推荐的onclick
	private View.OnClickListener listener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Same as listener1, for section 2.
			goods = JsonUtils.getGoods(json, 2);
			Intent intent = new Intent(context, GoodActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("id",
					goods.get((Integer) (v.getTag())).getGoodsId());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};
	// 优惠促销的onclick
	private View.OnClickListener listener3 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same as listener1, for section 3.
			goods = JsonUtils.getGoods(json, 3);
			Intent intent = new Intent(context, GoodActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id",
					goods.get((Integer) (v.getTag())).getGoodsId());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};
	// 首页gridView的监听
	private AdapterView.OnItemClickListener gvListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	// 首页VP的监听事件 ---- 界面 (每个轮播点亮它自己那一行的小圆点)
	private ViewPager.OnPageChangeListener listener(final LinearLayout llVp) {
		// Builds a page listener bound to the given dot row.
		return new ViewPager.OnPageChangeListener() {

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			// Lights the dot at position modulo the banner count and dims the rest; for example, 4
			// banners and page 6 light dot 2. With no banners the loop body never runs. It relies
			// on llVp having one child per banner, as built in getView.
			for (int i = 0; i < banners.size(); i++) {
				if (i == position % banners.size()) {
					llVp.getChildAt(i).setAlpha(1);
				} else {
					llVp.getChildAt(i).setAlpha(0.3f);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};
	}

	// 得到限时抢购里活动剩余时间的转换
	public String getLiftTime(String liftTime) {
		// liftTime is an end time in epoch seconds, compared with the current time in milliseconds
		// divided by 1000; non-numeric text makes Long.parseLong throw NumberFormatException.
		long times = Long.parseLong(liftTime);
		long nowTimes = System.currentTimeMillis() / 1000;
		long lastTimes = times - nowTimes;
		// Splits the remaining seconds into days, hours, minutes and seconds; for example, 90061
		// seconds gives 1 day, 1 hour, 1 minute and 1 second, which becomes 1天1小时01分01秒.
		long day = lastTimes / (24 * 60 * 60);
		long hour = (lastTimes - day * 24 * 60 * 60) / (60 * 60);
		long mi = (lastTimes - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
		long se = lastTimes - day * 24 * 60 * 60 - hour * 60 * 60 - mi * 60;
		String tTime1 = "";
		String tTime2 = "";
		// Minutes and seconds are zero-padded to two digits; days and hours are not.
		if (mi < 10) {
			tTime1 = "0" + mi;
		} else {
			tTime1 = mi + "";
		}
		if (se < 10) {
			tTime2 = "0" + se;
		} else {
			tTime2 = se + "";
		}
		String tTime = day + "天" + hour + "小时" + tTime1 + "分" + tTime2 + "秒";
		// Checked after formatting, so an ended activity replaces the text whatever the computed
		// parts were.
		if (lastTimes <= 0) {
			tTime = "活动已结束";
		}
		return tTime;
	}

	// 每个Item的容器
	class ViewHolder {
		/**
		 * Holds every section view of the row layout; each row position uses only some of them,
		 * and the carousel and shortcut icons are wired only for row 0.
		 */
		ListViewMy lv;
		private HorizontalScrollView hsv;
		LinearLayout ll;
		LinearLayout lll;
		private GridViewMy gv;

		MyViewPager vpRocket;
		ImageView ivShangX;
		ImageView ivShanG;
		ImageView ivMianS;
		ImageView ivStory;

		public ViewHolder(View cv) {
			lv = (ListViewMy) cv.findViewById(R.id.home_li_lv);
			hsv = (HorizontalScrollView) cv.findViewById(R.id.home_li_hsv);
			ll = (LinearLayout) cv.findViewById(R.id.home_li_ll);
			lll = (LinearLayout) cv.findViewById(R.id.home_li_lll);
			gv = (GridViewMy) cv.findViewById(R.id.home_li_gv);
			vpRocket = (MyViewPager) cv.findViewById(R.id.home_vp_rocket);
			ivShangX = (ImageView) cv.findViewById(R.id.home_iv_shagngxin);
			ivShanG = (ImageView) cv.findViewById(R.id.home_iv_shangou);
			ivMianS = (ImageView) cv.findViewById(R.id.home_iv_mianshui);
			ivStory = (ImageView) cv.findViewById(R.id.home_iv_story);
		}
	}

	@Override
	public int getCount() {
		// Fixed at five rows, one for each section index 0 to 4 that getView handles.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		// The same constant is returned for every position; rows are built from the JSON directly.
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		// Only the four header icons of row 0 are registered here; any other id falls through with
		// no action.
		switch (v.getId()) {
		case R.id.home_iv_shagngxin:
			activity.toHomeShangxinFragment();
			break;
		case R.id.home_iv_shangou:
			activity.toHomeShanGouFragment();
			break;
		case R.id.home_iv_mianshui:
			activity.toHomeMianshuiFragment();
			break;
		case R.id.home_iv_story:
			HomeStoryFragment homeStoryFragment = new HomeStoryFragment();
			activity.toHomeStoryFragment();
			break;
		}
	}

}
