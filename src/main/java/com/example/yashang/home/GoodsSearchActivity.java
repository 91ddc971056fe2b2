/*
 * Shows a pull-to-refresh grid of goods matching the keywords passed in the starting Intent. The
 * first request fetches page 1. Whether it succeeds or fails, it builds the adapter and attaches
 * the pull listener. A pull-down reloads page 1 and replaces the items, and a pull-up appends the
 * page named by pageNum and then advances it. goodlists is both the adapter's data and the list
 * that item clicks read, so a grid position maps straight to a goods id. The bottom icons hand
 * over to MainActivity's tabs.
 */
package com.example.yashang.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.JsonUtils;
import com.example.yashang.PullToRefreshLayout;
import com.example.yashang.R;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.GoodList;
import com.example.yashang.main.GoodListAdapter;
import com.example.yashang.main.MainActivity;
import com.example.yashang.pullableview.PullableGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageView ivleft;
	private TextView tvTitle;
	private TextView tvRecommend;
	private TextView tvPrice;
	private PullableGridView gv;
	private ImageView ivHome;
	private ImageView ivClassify;
	private ImageView ivStatemetn;
	private ImageView ivMy;
	private boolean isAsc;
	private GoodListAdapter adapter;
	/**
	 * goodlists backs the adapter and grows with each loaded page, while goodlistsAdd holds only
	 * the latest page, which is used for appending and to judge whether more pages exist.
	 */
	private List<GoodList> goodlists = new ArrayList<GoodList>();
	private List<GoodList> goodlistsAdd = new ArrayList<GoodList>();
	private String keywords;
	private ProgressBar pb;
	/**
	 * pageNum is the next page to request: 1 before the first load, 2 after it, and one more after
	 * each load-more; a pull-down resets it to 2.
	 */
	private int pageNum = 1;
	/**
	 * Load-more footer, hidden after a page shorter than 10 items and shown again by a pull-down.
	 */
	private View load;
	private TextView line1;
	private TextView line2;
	private TextView line3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist);
		initView();
		initData();
	}

	private void initView() {
		ivleft = (ImageView) findViewById(R.id.goodlsit_iv_left);
		tvTitle = (TextView) findViewById(R.id.goodlist_tv_title);
		tvRecommend = (TextView) findViewById(R.id.goodlist_tv_recommend);
		tvPrice = (TextView) findViewById(R.id.goodlist_tv_price);
		gv = (PullableGridView) findViewById(R.id.goodlist_gv);
		ivHome = (ImageView) findViewById(R.id.goodlist_iv_home);
		ivClassify = (ImageView) findViewById(R.id.goodlist_iv_classify);
		ivStatemetn = (ImageView) findViewById(R.id.goodlist_iv_statement);
		ivMy = (ImageView) findViewById(R.id.goodlist_iv_my);
		pb = (ProgressBar) findViewById(R.id.goodlist_pb);
		load = findViewById(R.id.goodlist_load);
		
		line1 = (TextView) findViewById(R.id.goodlist_line1);
		line2 = (TextView) findViewById(R.id.goodlist_line2);
		line3 = (TextView) findViewById(R.id.goodlist_line3);
		
		ivleft.setOnClickListener(this);
		ivHome.setOnClickListener(this);
		ivClassify.setOnClickListener(this);
		ivStatemetn.setOnClickListener(this);
		ivMy.setOnClickListener(this);
		gv.setOnItemClickListener(this);
	}

	private void initData() {
		// The starting Intent must carry extras holding a "keywords" string, because getExtras()
		// returns null when there are none and this line would then throw.
		keywords = getIntent().getExtras().getString("keywords");
		
		// Keywords are URL-encoded so spaces and non-ASCII text survive in the query string;
		// pageNum is still 1 here.
		setAdapter("http://shop.mall.example/json/index1.php?action=list&keywords="+Uri.encode(keywords)+"&page="+pageNum);
		
	}

	private void setAdapter(String url) {
		InternetServiceXutils.getDataUserXutis(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// No results page: the spinner goes, the user is told, and the pull listener is
				// attached to an empty grid, so a pull-down asks again.
				pb.setVisibility(View.GONE);
				tvTitle.setText(keywords);
				Toast.makeText(GoodsSearchActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				adapter = new GoodListAdapter(GoodsSearchActivity.this);
				adapter.setDatas(goodlists);
				gv.setAdapter(adapter);
				refresh();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// Page 1 has arrived, so pageNum becomes 2, the page the first load-more asks for.
				pageNum += 1;
				pb.setVisibility(View.GONE);
				tvTitle.setText(keywords);
				adapter = new GoodListAdapter(GoodsSearchActivity.this);
				goodlists = JsonUtils.getGoodsSearch(info.result);
				goodlistsAdd = JsonUtils.getGoodsSearch(info.result);
				adapter.setDatas(goodlists);
				gv.setAdapter(adapter);
				
				// The pull listener is attached only once the first request has ended (here or in
				// onFailure), so refresh and load-more never run before the adapter exists.
				refresh();
			}
		});
	}

	/**
	 * Attaches a new MyRefreshListener each time it is called, once per outcome of the first
	 * request.
	 */
	protected void refresh() {
		PullToRefreshLayout ptrl = ((PullToRefreshLayout)findViewById(R.id.refresh_view));
		// 设置下拉刷新监听器
		ptrl.setOnRefreshListener(new MyRefreshListener());
	}
	/**
	 * Both actions wait 5 seconds through a delayed Handler message before sending their request.
	 * They end with refreshFinish, passing 0 on success and 1 on failure, so the layout leaves its
	 * refreshing state either way.
	 */
	class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					InternetServiceXutils.getDataUserXutis("http://shop.mall.example/json/index1.php?action=list&keywords="
					+Uri.encode(keywords)+"&page=1", new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
							pullToRefreshLayout.refreshFinish(1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							// A pull-down loads page 1 again and replaces the shown items with it;
							// the next load-more asks for page 2.
							pageNum = 2;
							// A fresh first page may have more pages after it, so the load-more
							// footer is shown again.
							load.setVisibility(View.VISIBLE);
							goodlists.clear();
							goodlistsAdd.clear();
							goodlists = JsonUtils.getGoodsSearch(info.result);
							goodlistsAdd = JsonUtils.getGoodsSearch(info.result);
							// goodlists was just replaced by a new list object, so the adapter
							// must be given it again before it is redrawn.
							adapter.setDatas(goodlists);
							adapter.notifyDataSetChanged();
							
							pullToRefreshLayout.refreshFinish(0);
						}
					});
					
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					InternetServiceXutils.getDataUserXutis("http://shop.mall.example/json/index1.php?action=list&keywords="
					+Uri.encode(keywords)+"&page="+pageNum, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
							// On failure pageNum is left unchanged, so the next pull-up asks for
							// the same page again.
							pullToRefreshLayout.refreshFinish(1);
						}
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							// Example: with pageNum at 2 this request fetched page 2, and the next
							// pull-up asks for page 3.
							pageNum += 1;
							goodlistsAdd.clear();
							goodlistsAdd = JsonUtils.getGoodsSearch(info.result);
							
							Log.e("listAdd", goodlistsAdd.size()+"");
							// The new page's items are appended to goodlists, the list the adapter
							// holds, so notifyDataSetChanged shows the old and new items together.
							if(!(goodlistsAdd.size() == 0)){
								for (int i = 0; i < goodlistsAdd.size(); i++) {
									goodlists.add(goodlistsAdd.get(i));
								}
							}
							Log.e("list", goodlists.size()+"");
							adapter.notifyDataSetChanged();
							// A short page means there is nothing more to load
							if((goodlistsAdd.size() == 0)||goodlistsAdd.size()<10){
								load.setVisibility(View.GONE);
							}
							pullToRefreshLayout.refreshFinish(0);
							
						}
					});
					
					
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen for the tapped item and passes its goods id under "id"; position
		// indexes goodlists because that is the adapter's list.
		Intent intent = new Intent(this,GoodActivity.class);
		Bundle b = new Bundle();
		b.putString("id", goodlists.get(position).getGoodsId());
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow closes the results; the bottom icons open that tab of the main screen.
		case R.id.goodlsit_iv_left:
			finish();
			break;
		case R.id.goodlist_iv_home:
			// These branches read MainActivity.instance and pass this activity along with the
			// tab's icon to toTab.
			MainActivity.instance.toTab(this, MainActivity.instance.ivHome);
			break;
		case R.id.goodlist_iv_classify:
			MainActivity.instance.toTab(this, MainActivity.instance.ivClassify);
			break;
		case R.id.goodlist_iv_statement:
			MainActivity.instance.toTab(this, MainActivity.instance.ivStatement);
			break;
		case R.id.goodlist_iv_my:
			MainActivity.instance.toTab(this, MainActivity.instance.ivMy);
			break;

		default:
			break;
		}
	}

}
