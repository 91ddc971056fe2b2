/*
 * Drives an endless image carousel on a given ViewPager. Either constructor fills list with image
 * URLs and calls initView. initView sets the adapter, starts at page list.size()*100 so the user
 * can swipe both ways, and, unless a handler was already made, starts a Handler that moves one
 * page forward every 3 seconds. The adapter reports Integer.MAX_VALUE pages and maps each position
 * onto list by the remainder. Touching an image removes the pending tick, and lifting or
 * cancelling schedules it again.
 */
package com.example.yashang.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerTool {
	private List<String> list=new ArrayList<String>();
	private List<Banners> banners;
	private MyPagerAdapter adapter;
	private BitmapUtils bitmapUtils;
	private Activity mActivity;
	private Handler mHandler;
	/*
	 * 轮播
	 */
	private ViewPager viewPager;

	/**
	 * Builds each URL by appending a banner's ad code to the image folder path. This form always
	 * auto-swipes, since mHandler is still null when initView runs.
	 */
	public ViewPagerTool(Activity mActivity,ViewPager viewPager, List<Banners> banners) {
		this.mActivity=mActivity;
		this.banners = banners;
		this.viewPager=viewPager;
		for(int i=0;i<banners.size();i++){
			list.add("http://shop.example/data/afficheimg/"+banners.get(i).getAdCode());
		}
		initView();
	}
	/**
	 * Only the second constructor reads it. When it is false, that constructor installs a handler
	 * that does nothing, so initView's null check skips the timer.
	 */
	private boolean isSwipe=true;
	/***
	 * 
	 * @param mActivity
	 * @param viewPager
	 * @param list
	 * @param isSwipe 是否自动轮播
	 */
	public ViewPagerTool(Activity mActivity,ViewPager viewPager, List<String> list,boolean isSwipe) {
		this.mActivity=mActivity;
		this.list = list;
		this.viewPager=viewPager;
		this.isSwipe=isSwipe;
		// The condition covers only the handler assignment below it.
		if(!isSwipe)
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			};
		};
		initView();
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		// With 3 images this starts at page 300, and 300 % 3 = 0 shows the first image.
		viewPager.setCurrentItem(list.size()*100, true);
		viewPager.setOnPageChangeListener(new GuideOnPageChangeListener());
		if(mHandler==null){
		mHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				// A pager that has left its window (its screen is destroyed, or its row was made
				// anew) stops turning, so the loop lets the screen go.
				if(viewPager.getWindowToken()==null) return;
				// With one image the page is not moved, but the tick keeps rescheduling itself
				// while the pager is attached.
				if(list.size()>1)
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
				mHandler.sendEmptyMessageDelayed(0, 3000);
			};
		};
		mHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reported as effectively endless, so swiping forward never reaches an end.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view=null;
			// With an empty list nothing is added and null is returned.
			if(list.size()>0){
			view = new ImageView(mActivity);
			view.setScaleType(ScaleType.FIT_XY);
			BitmapUtils bUtils=new BitmapUtils(mActivity);
			bUtils.configDefaultLoadingImage(R.drawable.shang_ya_gou);
			// Page 301 with 3 images shows index 1. A new BitmapUtils is made for each page, with
			// the default image shown while loading.
			bUtils.display(view, list.get(position%list.size()));
			container.addView(view);
			view.setOnTouchListener(new TopNewsTouchListener());
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@SuppressLint("NewApi")
	class GuideOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	class TopNewsTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A null token removes every pending message, so the carousel stays still while a
				// finger is down.
				mHandler.removeCallbacksAndMessages(null);
				break;

			case MotionEvent.ACTION_CANCEL:
				mHandler.sendEmptyMessageDelayed(0, 3000);
				break;

			case MotionEvent.ACTION_UP:
				mHandler.sendEmptyMessageDelayed(0, 3000);
				break;

			default:
				break;
			}
			// Taking the press keeps the up (or cancel, when the pager takes over a swipe) coming
			// here, so auto-swiping restarts after a tap.
			return true;
		}

	}
}
