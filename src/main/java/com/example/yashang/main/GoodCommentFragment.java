/*
 * Lists a product's comments. onCreateView inflates the layout, reads the "id" extra from the host
 * activity's intent and requests the same product JSON that GoodActivity fetches. It then fills a
 * GoodCommentAdapter from the parsed Good's comments, or shows a no-comments text when there are
 * none.
 */
package com.example.yashang.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodCommentFragment extends Fragment {
	private View view;
	private ListView lv;
	private TextView tvHave;
	private GoodCommentAdapter adapter;
	private String id;
	private Good good;
	private List<Comment> comments = new ArrayList<Comment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_goodcomment, null);
		lv = (ListView) view.findViewById(R.id.comment_lv);
		tvHave = (TextView) view.findViewById(R.id.comment_tv_have);
		// The id comes from the activity intent, not from fragment arguments, so this fragment
		// relies on a host launched with an "id" extra.
		id = getActivity().getIntent().getExtras().getString("id");
		InternetServiceXutils.getDataUserXutis("http://shop.example/json/index1.php?action=goods&id=" + id,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						good = JsonUtils.getGood(json);
						comments = good.getComments();
						// An empty list keeps tvHave visible with the no-comments text. Otherwise
						// tvHave is hidden and the list is made visible with the adapter.
						if (comments.size() == 0) {
							tvHave.setText("暂无评论");
						} else {
							tvHave.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
							adapter = new GoodCommentAdapter(getActivity());
							adapter.setDatas(comments);
							lv.setAdapter(adapter);
						}
					}
				});
		// The view is returned at once; the list fills in when the request completes.
		return view;
	}
}
