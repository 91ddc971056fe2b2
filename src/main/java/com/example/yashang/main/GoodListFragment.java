/*
 * Shows a paged grid of goods whose query is built from an "urlImage" argument appended to a fixed
 * list request with page size 10. setAdapter fetches a page into a new adapter and then installs
 * the pull-to-refresh listener. Pull-down reloads page 1, and pull-up appends the page held in
 * pageNum. Both wait 5000 ms before sending. pageNum and isAsc are shared state across the first
 * load, both gestures and the sort headers. Each sort click reloads page 1 and resets pageNum.
 * Tapping an item opens GoodActivity with that item's id. The bottom icons forward their clicks to
 * MainActivity's own tab icons.
 */
package com.example.yashang.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yashang.JsonUtils;
import com.example.yashang.PullToRefreshLayout;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.pullableview.PullableGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView ivleft;
	private TextView tvTitle;
	private PullableGridView gv;
	private String title;
	private GoodListAdapter adapter;
	private Bundle bundle;
	private String keywords;
	private TextView tvRecommend;
	private TextView tvPrice;
	
	private ImageView ivHome;
	private ImageView ivClassify;
	private ImageView ivStatemetn;
	private ImageView ivMy;
	private List<GoodList> goodlists=new ArrayList<>();
	/**
	 * Holds only the most recently fetched page, so onLoadMore can count how many items it just
	 * got.
	 */
	private List<GoodList> goodlistsAdd=new ArrayList<>();
	/**
	 * True means "asc" and false "desc" in the order_by parameter of every refresh and load-more
	 * request.
	 */
	private boolean isAsc=true;//升?降序
	private String urlImage;
	/**
	 * Number of the next page to request; each successful setAdapter or load-more raises it by
	 * one, and a pull-down refresh sets it to 2.
	 */
	private int pageNum=1;
	private ProgressBar pb;
	//加载更多
	private View load;
	private View view;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_goodlist, null);
		ivleft = (ImageView) view.findViewById(R.id.goodlsit_iv_left);
		tvTitle = (TextView) view.findViewById(R.id.goodlist_tv_title);
		tvRecommend = (TextView) view.findViewById(R.id.goodlist_tv_recommend);
		tvPrice = (TextView) view.findViewById(R.id.goodlist_tv_price);
		gv = (PullableGridView) view.findViewById(R.id.goodlist_gv);
		ivHome = (ImageView) view.findViewById(R.id.goodlist_iv_home);
		ivClassify = (ImageView) view.findViewById(R.id.goodlist_iv_classify);
		ivStatemetn = (ImageView) view.findViewById(R.id.goodlist_iv_statement);
		ivMy = (ImageView) view.findViewById(R.id.goodlist_iv_my);
		pb = (ProgressBar) view.findViewById(R.id.goodlist_pb);
		load = view.findViewById(R.id.goodlist_load);
		ivleft.setOnClickListener(this);
		tvRecommend.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		ivHome.setOnClickListener(this);
		ivClassify.setOnClickListener(this);
		ivStatemetn.setOnClickListener(this);
		ivMy.setOnClickListener(this);
		gv.setOnItemClickListener(this);
		initData();
		return view;
	}
	private void initData() {
		// The argument is appended verbatim after "&", so it must already be in query form; the
		// fragment needs arguments to be set, or getArguments() returns null.
		urlImage=getArguments().getString("urlImage");
		
		// The first load always asks for page 1 in ascending order, which matches the initial
		// isAsc of true.
		setAdapter("http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&page="+pageNum+"&order_by=asc&"+urlImage);
	}
	private void setAdapter(String url) {

		InternetServiceXutils.getDataUserXutis(url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// After page 1 arrives pageNum becomes 2, so the first pull-up asks for page 2.
				pageNum++;
				pb.setVisibility(View.GONE);
				title = JsonUtils.getTitleName(responseInfo.result);
				tvTitle.setText(title);
				// A fresh adapter is built on every load, so a sort change replaces the whole grid
				// instead of appending.
				adapter = new GoodListAdapter(getActivity());
				goodlists=JsonUtils.getGoodList(responseInfo.result);
				goodlistsAdd=JsonUtils.getGoodList(responseInfo.result);
				adapter.setDatas(goodlists);
				gv.setAdapter(adapter);
				
				// The refresh listener is installed only after a successful load, so the pull
				// gestures stay inactive until the first response arrives.
				refresh();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	/**
	 * 下拉刷新 上拉加载文件
	 */
	protected void refresh() {
		// 下拉刷新/上拉加载更多
		((PullToRefreshLayout) view.findViewById(R.id.refresh_view))
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(
							final PullToRefreshLayout pullToRefreshLayout) {
						// 下拉刷新操作
						new Handler() {
							@Override
							public void handleMessage(Message msg) {

								InternetServiceXutils.getDataUserXutis("http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&page=1&order_by="+(isAsc?"asc":"desc")+"&"+urlImage, new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {	//下拉完毕所要干的操作									
										// Page 1 was just reloaded, so the next pull-up must ask
										// for page 2.
										pageNum=2;
										goodlists.clear();
										goodlistsAdd.clear();
										goodlists=JsonUtils.getGoodList(responseInfo.result);
										goodlistsAdd=JsonUtils.getGoodList(responseInfo.result);
										adapter.setDatas(goodlists);
										adapter.notifyDataSetChanged();
										// 0 reports a finished refresh, and 1 in onFailure reports
										// a failed one.
										pullToRefreshLayout.refreshFinish(0);
									}
									@Override
									public void onFailure(HttpException error,
											String msg) {
										// 加载不成功，刷新失败
										pullToRefreshLayout.refreshFinish(1);
										
									}
								});
								
							}
						}.sendEmptyMessageDelayed(0, 5000);

					}

					@Override
					public void onLoadMore(
							final PullToRefreshLayout pullToRefreshLayout) {
						// 上拉加载更多操作
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Uses the current pageNum and sort direction, so after a price
								// toggle further pages keep the chosen order.
								InternetServiceXutils.getDataUserXutis("http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&page="+pageNum+"&order_by="+(isAsc?"asc":"desc")+"&"+urlImage, new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										pageNum++;
										goodlistsAdd.clear();
										goodlistsAdd=JsonUtils.getGoodList(responseInfo.result);
										Log.e("listAdd", goodlistsAdd.size()+"");
										// Appends the new page's items to goodlists, which
										// onItemClick indexes by grid position.
										if(goodlistsAdd.size()!=0)
										{
											for(int i=0;i<goodlistsAdd.size();i++)
											{
												goodlists.add(goodlistsAdd.get(i));
											}
				
										}
										Log.e("list", goodlists.size()+"");
										adapter.notifyDataSetChanged();
										// A page with fewer than the requested 10 items is taken
										// as the last one, so the load-more view is hidden; with 7
										// items returned it disappears, and with 10 it stays.
										if(goodlistsAdd.size()==0||goodlistsAdd.size()<10)
										{
											load.setVisibility(View.GONE);
										}
										pullToRefreshLayout.refreshFinish(0);
									}
									@Override
									public void onFailure(HttpException error,
											String msg) {
										// 加载不成功，刷新失败
										pullToRefreshLayout.refreshFinish(1);
										
									}
								});

							}
						}.sendEmptyMessageDelayed(0, 5000);

					}

				});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(), GoodActivity.class);
		Bundle bundle=new Bundle();
		// The position indexes goodlists, so it must hold the same items, in the same order, as
		// the grid shows.
		bundle.putString("id", goodlists.get(position).getGoodsId());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodlsit_iv_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.goodlist_tv_recommend: {
			tvRecommend.setTextColor(Color.RED);
			tvPrice.setTextColor(Color.BLACK);
			isAsc=true;
			setAdapter("http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&page=1&order_by=asc&"+urlImage);
			// The request is already queued, and its success callback raises pageNum from this 1
			// to 2.
			pageNum=1;
		}
			break;
		case R.id.goodlist_tv_price:
			{
			tvRecommend.setTextColor(Color.BLACK);
			tvPrice.setTextColor(Color.RED);
			// Each click on the price header flips the direction, asc to desc and back, and
			// reloads from page 1.
			if(isAsc)
			{
				isAsc=false;
				setAdapter("http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&page=1&order_by=desc&"+urlImage);
			}else {
				isAsc=true;
				setAdapter("http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&page=1&order_by=asc&"+urlImage);

			}
			pageNum=1;
		}
			break;
		case R.id.goodlist_iv_home:
			// Forwards to MainActivity's static instance, so that activity must already exist when
			// these icons are tapped.
			MainActivity.instance.ivHome.performClick();
			break;
		case R.id.goodlist_iv_classify:
			MainActivity.instance.ivClassify.performClick();
			break;
		case R.id.goodlist_iv_statement:
			MainActivity.instance.ivStatement.performClick();
			break;
		case R.id.goodlist_iv_my:
			MainActivity.instance.ivMy.performClick();
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving this list marks the home tab selected, pops the back stack and resets paging to
		// page 1.
		MainActivity.instance.ivHome.setSelected(true);
		getFragmentManager().popBackStack();
		pageNum=1;
	}
	
}
