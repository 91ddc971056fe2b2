/*
 * Shows the category tab of the classify screen. When its view is created it requests the category
 * JSON, parses it into Classify blocks and shows them through ClassifyAdapter in a MyListView. It
 * hides the progress bar when the request ends, either way. The title bar opens SearchActivity or
 * switches to the brand tab through MainActivity.instance.
 */
package com.example.yashang.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.MyListView;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.home.SearchActivity;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 分类界面 --分类
 */
public class ClassifyClassifyFragment extends Fragment implements
		View.OnClickListener
{

	private ImageView ivRight;
	private TextView tvBrand;
	private MyListView lv;
	private ClassifyAdapter adapter;
	private View view;
	private ProgressBar pb;
	private Timer timer;

	private List<Classify> classifys = new ArrayList<Classify>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.inflate_fragment_classify_classify,
				null);
		// Views are looked up before the request starts because both callbacks use pb, and the
		// success callback also uses lv.
		initView();
		initData();
		return view;
	}

	private void initView()
	{
		ivRight = (ImageView) view.findViewById(R.id.classify_classify_iv_right);
		tvBrand = (TextView) view
				.findViewById(R.id.classify_classify_title_tv_brand);
		lv = (MyListView) view.findViewById(R.id.classify_classify_lv);
		pb = (ProgressBar) view.findViewById(R.id.classify_classify_pb);
		ivRight.setOnClickListener(this);
		tvBrand.setOnClickListener(this);
	}

	private void initData()
	{
		lv.setFocusable(true);
		
		InternetServiceXutils.getDataUserXutis(
				"http://shop.example/json/index.php?action=category",
				new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						pb.setVisibility(View.GONE);
						// 解析json得到分类集合
						classifys = JsonUtils.getClassifys(responseInfo.result);
						adapter = new ClassifyAdapter(getActivity(), responseInfo.result);
						// The adapter is created only after parsing, so lv has no adapter while
						// the request is in flight.
						adapter.setDatas(classifys);
						lv.setAdapter(adapter);

					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						pb.setVisibility(View.GONE);
						// On failure lv is left without an adapter, so the list stays empty and
						// only the toast reports the problem.
						Toast.makeText(view.getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.classify_classify_iv_right:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.classify_classify_title_tv_brand:
			// This pairs with ClassifyBrandFragment, whose title text calls toClassifyFragment, so
			// each tab's title text switches to the other tab.
			MainActivity.instance.toBrandFragment();
			break;

		default:
			break;
		}
	}

	
}
