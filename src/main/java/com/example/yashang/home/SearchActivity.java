/*
 * Runs the product search screen, where the user either types a keyword and taps the search icon
 * or taps one of the suggested keywords fetched from the server. onCreate binds the views first
 * and then starts the keyword request, because the callback writes into the two grids. On success
 * the parsed list is split between a red grid (gvBig) and a black grid (gv), each with its own
 * SearchGriviewAdapter. Every path ends by opening GoodsSearchActivity with the chosen text under
 * the "keywords" extra.
 */
package com.example.yashang.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yashang.BaseActivity;
import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener{

	private ImageView ivBack;
	private ImageView ivSearch;
	private GridViewMy gv;
	private SearchGriviewAdapter adapter;
	private EditText et;
	/**
	 * Replaced by the parsed server list in onSuccess; the empty list set here is what any read
	 * before the response sees.
	 */
	private List<Search> searchs=new ArrayList<Search>();
	
	private GridViewMy gvBig;
	private SearchGriviewAdapter adapterBig;
	/**
	 * Filled only by appending in onSuccess: the first two keywords go here, and the remaining
	 * ones go to searchsBlack.
	 */
	private List<Search> searchsRed=new ArrayList<Search>();
	
	private List<Search> searchsBlack=new ArrayList<Search>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		initData();
	}

	
	
	private void initData() {
		InternetServiceXutils.getDataUserXutis(
				"http://shop.example/json/index1.php?action=get_keywords",
				new RequestCallBack<String>() {

					// A failed request is ignored, so both grids stay as the layout left them.
					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						
						searchs=JsonUtils.getSearch(response.result);
						// An empty parse result shows no grid at all.
						if(searchs.size()>0){
							// the first two keywords go to the red grid, the rest to the black one
							if(searchs.size()>=2){
								adapterBig=new SearchGriviewAdapter(SearchActivity.this, 0);
								for(int i=0;i<2;i++){
									searchsRed.add(searchs.get(i));
								}
								adapterBig.setDatas(searchsRed);
								gvBig.setAdapter(adapterBig);
								gvBig.setVisibility(View.VISIBLE);
								for(int i=2;i<searchs.size();i++){
									searchsBlack.add(searchs.get(i));
								}
								adapter=new SearchGriviewAdapter(SearchActivity.this, 1);
								adapter.setDatas(searchsBlack);
								gv.setAdapter(adapter);
								gv.setVisibility(View.VISIBLE);
							}else{
								adapterBig=new SearchGriviewAdapter(SearchActivity.this, 0);
								adapterBig.setDatas(searchs);
								gvBig.setAdapter(adapterBig);
								gvBig.setVisibility(View.VISIBLE);
							}
						}
					}
					
				});
	}



	private void initView() {
		ivBack = (ImageView) findViewById(R.id.search_iv_left);
		ivSearch=(ImageView)findViewById(R.id.search_iv);
		
		gv=(GridViewMy)findViewById(R.id.search_gv);
		gvBig=(GridViewMy)findViewById(R.id.search_gv_big);
		et=(EditText)findViewById(R.id.search_et);
		
		
		ivBack.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_left:
			finish();
			break;
		case R.id.search_iv:
			Bundle bundle=new Bundle();
			// The typed text is passed on as it is, even when empty; no trimming or check is done
			// here.
			bundle.putString("keywords", et.getText().toString());
			openActivity(GoodsSearchActivity.class, bundle);
			break;
		default:
			break;
		}
		
	}

}
