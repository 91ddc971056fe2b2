/*
 * Shows one product's detail page: it reads an "id" extra from the host activity's intent,
 * requests that product's JSON and fills a picture pager, two rows of per-picture indicators,
 * price and name texts, and an HTML description in a WebView. initView must run before initData,
 * because the request callback writes into the views it finds. Child i of llPoint and child i of
 * llPicture both stand for pager page i. onPageSelected and the thumbnail click listener rely on
 * that index match to keep the pager and both rows in step.
 */
package com.example.yashang.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yashang.InternetUtil;
import com.example.yashang.JsonUtils;
import com.example.yashang.MyViewPager;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

//商品详情
public class GoodGoodsFragment extends Fragment implements ViewPager.OnPageChangeListener {
	
	private String id;
	private MyViewPager vp;
	private LayoutInflater inflater;
	private LinearLayout llPoint;
	private LinearLayout llPicture;
	private GoodViewPagerAdapter adapter;
	private TextView tvShopPrice;
	private TextView tvMarketPrice;
	private TextView tvName;
	private TextView tvCount;
	private WebView wv;
	private ProgressBar pb;
	/**
	 * Starts empty, so a page change before the response arrives loops zero times in
	 * onPageSelected; replaced by the parsed list on success.
	 */
	private List<Picture> pictures = new ArrayList<>();
	private Good good;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.inflate_fragmetn_goodgoods, null);
		initView();
		initData();
		return view;
	}
	private void initView() {
		llPoint=(LinearLayout) view.findViewById(R.id.good_goods_ll_point);
		llPicture = (LinearLayout) view.findViewById(R.id.good_goods_ll_picture);
		vp = (MyViewPager) view.findViewById(R.id.good_goods_vp);
		tvShopPrice = (TextView) view.findViewById(R.id.good_goods_tv_prie_shop);
		tvMarketPrice = (TextView) view.findViewById(R.id.good_goods_tv_price_market);
		tvName = (TextView) view.findViewById(R.id.good_goods_tv_name);
		tvCount = (TextView) view.findViewById(R.id.good_goods_tv_count);
		wv = (WebView) view.findViewById(R.id.good_goods_wv);
		pb = (ProgressBar) view.findViewById(R.id.good_goods_pb);
		
		// The fragment itself listens so onPageSelected can recolour both indicator rows on every
		// swipe.
		vp.setOnPageChangeListener(this);
	}
	private void initData() {
		
		// Stored in a field because the request callback below inflates the indicator views with
		// it after initData has returned.
		inflater = LayoutInflater.from(getActivity());
		// The key "id" matches what GoodListFragment.onItemClick puts into the extras of the
		// intent that starts GoodActivity; an intent without extras makes getExtras() return null
		// here.
		id = getActivity().getIntent().getExtras().getString("id");
		
		// The product id is appended as the last query parameter; everything below runs only once
		// the response arrives.
		InternetServiceXutils.getDataUserXutis("http://mall.example/json/index1.php?action=goods&id="+id, new RequestCallBack<String>() {

			@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			
				pb.setVisibility(View.GONE);
				String json = responseInfo.result;
				good = JsonUtils.getGood(json);
				pictures = good.getPictures();
				adapter = new GoodViewPagerAdapter(getActivity(), pictures);
				vp.setAdapter(adapter);
				// One small dot per picture, each 15 by 15 with a 10 left margin; the first starts
				// at full alpha and the rest at 0.3 because the pager opens on page 0.
				for(int i=0;i<pictures.size();i++)
				{
					View v=inflater.inflate(R.layout.inflate_good_hsv_item, llPoint, false);
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(15, 15);
					params.setMargins(10, 0, 0, 0);
					v.setLayoutParams(params);
					ImageView iv=(ImageView) v.findViewById(R.id.good_hsv_iv);
					iv.setImageResource(R.drawable.a4);
					if(i==0)
					{
						v.setAlpha((float) 1.0);
					}else {
						v.setAlpha((float) 0.3);
					}
					llPoint.addView(v);
				}
				// One 100 by 100 thumbnail per picture, in the same order as the pager's pages, so
				// child index equals page index.
				for(int i=0;i<pictures.size();i++)
				{
					View v=inflater.inflate(R.layout.inflate_good_hsv_item, llPicture, false);
					
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(100, 100);
					params.setMargins(10, 0, 0, 0);
					v.setLayoutParams(params);
					v.setBackgroundResource(R.drawable.shape_home_li_sv);
					
					ImageView iv=(ImageView) v.findViewById(R.id.good_hsv_iv);
					// The image file name from the JSON is passed both alone and joined to the
					// images path to form its full address.
					InternetUtil.getIamge(getActivity(), pictures.get(i).getImgUrl(), iv, "http://mall.example/images/"+pictures.get(i).getImgUrl());
					v.setOnClickListener(listenerPicture);
					// The tag stores the page index as an Integer; listenerPicture casts it back
					// to jump the pager.
					v.setTag(i);
					// Thumbnail 0 gets the pink background to match the page shown first; the
					// others keep the plain shape.
					if(i==0)
					{
						v.setBackgroundResource(R.drawable.shape_home_li_sv_pink);
					}else {
						v.setBackgroundResource(R.drawable.shape_home_li_sv);
					}
					llPicture.addView(v);
				}
				tvName.setText(good.getGoodsName());
				tvShopPrice.setText("¥"+good.getShopPrice());
				tvMarketPrice.setText("¥"+good.getMarketPrice());
				tvCount.setText(good.getGoodsNumber());
				String htmlData = good.getGoodsDesc();
				WebSettings settings=wv.getSettings();
				
				//让webview支持javascript脚本
				settings.setJavaScriptEnabled(true);
				//自适应屏幕
				settings.setUseWideViewPort(true);
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//使网页单列
				settings.setLoadWithOverviewMode(true);
				// The description is loaded as an HTML string with a base URL rather than fetched
				// by the WebView itself.
				wv.loadDataWithBaseURL("http://",htmlData, "text/html", "utf-8",null);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int position) {
		// For every index, the one equal to the new position gets alpha 1.0 and the pink
		// background, all others 0.3 and the plain one; with 4 pictures and position 2, only child
		// 2 in each row is lit. Both rows must have at least pictures.size() children.
		for(int i=0;i<pictures.size();i++)
		{
			if(i==position)
			{
				llPoint.getChildAt(i).setAlpha((float) 1.0);
				llPicture.getChildAt(i).setBackgroundResource(R.drawable.shape_home_li_sv_pink);
			}else {
				llPoint.getChildAt(i).setAlpha((float) 0.3);
				llPicture.getChildAt(i).setBackgroundResource(R.drawable.shape_home_li_sv);
			}
		}
	}
	private View.OnClickListener listenerPicture=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads back the index stored with setTag; a thumbnail without that tag would fail
			// this cast.
			int position = (Integer) v.getTag();
			// Changing the page goes through onPageSelected, which moves the highlight to this
			// thumbnail.
			vp.setCurrentItem(position);
		}
	};
}
