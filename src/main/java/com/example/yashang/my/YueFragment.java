/*
 * Shows the signed-in user's coin balance. On creation it requests the balance for MainActivity's
 * current user and writes the response text into tvJifen. The back icon pops the fragment back
 * stack.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class YueFragment extends Fragment implements OnClickListener{

	private View view;
	private ImageView ivleft;
	private TextView tvJifen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.inflate_fragment_yue, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		ivleft=(ImageView)view.findViewById(R.id.yue_iv_left);
		tvJifen=(TextView)view.findViewById(R.id.yue_tv_jifen);

		ivleft.setOnClickListener(this);
		
	}
	private void initData() {
		// Uses MainActivity.instance.userInfo directly, so a signed-in user is required when this
		// fragment is created.
		InternetServiceXutils.getDataUserXutis("http://mall.example/json/user.php?action=coins&user_id=" + MainActivity.instance.userInfo.getUserId(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Strips every double quote, so a JSON string response such as "120" displays as
				// 120.
				tvJifen.setText(responseInfo.result.replace("\"", ""));
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MainActivity.instance, "获取信息失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yue_iv_left:
			// Back returns to the previous fragment on the back stack.
			getFragmentManager().popBackStack();
			break;
		}
	}
}
