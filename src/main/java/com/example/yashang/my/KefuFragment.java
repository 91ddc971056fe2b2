/*
 * Shows the customer-service page and closes it when the left icon is tapped, by popping the
 * fragment back stack.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yashang.R;

/**
 * 联系客服：显示客服电话和服务时间
 */
public class KefuFragment extends Fragment implements OnClickListener {

	private View view;
	private ImageView ivleft;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_kefu, null);
		ivleft = (ImageView) view.findViewById(R.id.kefu_iv_left);
		ivleft.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kefu_iv_left:
			// popBackStack reverses the last back-stack transaction asynchronously; if this
			// fragment was not added with a back-stack entry, nothing is popped.
			getFragmentManager().popBackStack();
			break;
		}
	}
}
