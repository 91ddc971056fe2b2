/*
 * Shows the brand tab of the classify screen. When its view is created it requests the brand JSON
 * once, parses it into Brand objects, and feeds the same list to two lists: the main BrandAdapter
 * list and a side BrandRightAdapter index. Tapping an index entry scrolls the main list to the
 * same position, which works because both adapters hold the same list in the same order. The title
 * bar opens SearchActivity or switches back to the category tab through MainActivity.instance.
 */
package com.example.yashang.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.home.SearchActivity;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类界面 --品牌Fragment
 */
public class ClassifyBrandFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener
{

	private ImageView ivRight;
	private TextView tvClassify;
	private ListView lv, lvRight;
	private BrandAdapter adapter;
	private View view;
	private ProgressBar pb;

	private List<Brand> brands = new ArrayList<Brand>();
	private BrandRightAdapter adapterRight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// initView runs before initData because the request callbacks use pb, lv and lvRight.
		view = inflater.inflate(R.layout.inflate_fragment_classify_brand, null);
		initView();
		initData();
		return view;
	}

	private void initView()
	{
		ivRight = (ImageView) view.findViewById(R.id.classify_brand_iv_right);
		tvClassify = (TextView) view
				.findViewById(R.id.classify_brang_tv_classify);
		lv = (ListView) view.findViewById(R.id.classify_brand_lv);
		lvRight = (ListView) view.findViewById(R.id.classify_brand_lv_right);
		pb = (ProgressBar) view.findViewById(R.id.classify_brand_pb);
		ivRight.setOnClickListener(this);
		tvClassify.setOnClickListener(this);
		lvRight.setOnItemClickListener(this);
	}

	private void initData()
	{
		InternetServiceXutils.getDataUserXutis(
				"http://shop.example/json/index_sy.php?action=brand",
				new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						// The spinner is hidden first in both callbacks, so it comes down whether
						// the request succeeds or fails.
						pb.setVisibility(View.GONE);
						// 解析json
						brands = JsonUtils.getBrands(responseInfo.result);
						adapter = new BrandAdapter(getActivity());
						adapterRight = new BrandRightAdapter(getActivity());
						// 把品牌集合传递给适配器，由adapter---列表
						adapter.setDatas(brands);
						lv.setAdapter(adapter);
						
						// 把品牌集合传递给适配器，由adapterRight---列表快捷菜单
						adapterRight.setDatas(brands);
						lvRight.setAdapter(adapterRight);
						
						

					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						pb.setVisibility(View.GONE);
						Toast.makeText(view.getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.classify_brand_iv_right:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.classify_brang_tv_classify:
			MainActivity.instance.toClassifyFragment();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{
		
		// An offset of 0 puts the chosen brand row at the top edge of lv; for example, tapping the
		// third index entry (position 2) scrolls the third brand group to the top.
		lv.setSelectionFromTop(position, 0);
	}

}
