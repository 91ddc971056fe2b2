/*
 * Shows the stored browsing history in a grid and lets the user clear it. initData loads the rows
 * from LiShiDao once per view creation. It copies them into lishis in reverse of the order
 * findLiShi returns, then binds lishis to a HomeListGoodsAdapter. The clear text deletes all
 * stored rows, reloads, and refreshes the grid.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.R;
import com.example.yashang.home.Goods;
import com.example.yashang.home.GridViewMy;
import com.example.yashang.home.HomeListGoodsAdapter;
import com.example.yashang.statement.OpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener {

	private View view;
	private ImageView ivleft;
	private GridViewMy gv;
	private HomeListGoodsAdapter adapter;
	private TextView tvQingchu;
	private LiShiDao dao;
	/**
	 * Rows as the DAO returns them; lishis holds the reversed copy that the adapter shows.
	 */
	private List<Goods> lishis1 = new ArrayList<>();
	private List<Goods> lishis = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_history, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		ivleft = (ImageView) view.findViewById(R.id.history_iv_left);
		gv = (GridViewMy) view.findViewById(R.id.history_gv);
		tvQingchu = (TextView) view.findViewById(R.id.history_tv_qingchu);
		ivleft.setOnClickListener(this);
		tvQingchu.setOnClickListener(this);
	}

	private void initData() {
		dao = LiShiDao.getLiShiDao(new OpenHelper(getActivity()));
		lishis1 = dao.findLiShi();
		adapter = new HomeListGoodsAdapter(getActivity());
		// show the stored history in reverse order
		lishis.clear();
		// Walks from the last index down to 0. For example, DAO order [a, b, c] becomes [c, b, a],
		// and an empty result leaves lishis empty.
		for (int i = lishis1.size()-1; i >=0 ; i--) {
			lishis.add(lishis1.get(i));
		}
		adapter.setDatas(lishis);
		gv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_iv_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.history_tv_qingchu:
			dao.deleteLiShi();
			// The list is re-read after deleting rather than cleared in place, and is handed to
			// the adapter without reversing.
			lishis = dao.findLiShi();
			adapter.setDatas(lishis);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
