/*
 * Shows the logged-in user's favourites in a grid through HomeListGoodsAdapter and reloads them
 * from ShouCangDao on every onResume. Tapping the left icon pops this fragment off the back stack.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yashang.R;
import com.example.yashang.home.Goods;
import com.example.yashang.home.GridViewMy;
import com.example.yashang.home.HomeListGoodsAdapter;
import com.example.yashang.main.MainActivity;
import com.example.yashang.statement.OpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ShoucangFragment extends Fragment implements View.OnClickListener {

	private View view;
	private ImageView ivleft;
	private GridViewMy gv;
	private HomeListGoodsAdapter adapter;
	private ShouCangDao dao;
	private List<Goods> shoucangs = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_shoucang, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从商品详情回来时重新读取，取消的收藏不再显示
		initData();
	}

	private void initView() {
		ivleft = (ImageView) view.findViewById(R.id.shoucang_iv_left);
		gv = (GridViewMy) view.findViewById(R.id.shoucang_gv);
		ivleft.setOnClickListener(this);
	}

	private void initData() {
		// 只显示当前登录用户的收藏，点图片进入商品详情
		dao = ShouCangDao.getShouCangDao(new OpenHelper(getActivity()));
		// Assumes a logged-in user, because userInfo must not be null here.
		shoucangs = dao.findShouCang(MainActivity.instance.userInfo.getUserId());
		// A new adapter is built on each reload, so the grid always shows exactly the list just
		// read.
		adapter = new HomeListGoodsAdapter(getActivity());
		adapter.setDatas(shoucangs);
		gv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoucang_iv_left:
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}
}
