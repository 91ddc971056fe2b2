/*
 * A fixed screen showing the activity_gaunyu layout; its only behavior is the back icon, which
 * finishes the activity.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;

public class GuanyuActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaunyu);
		ImageView ivLeft = (ImageView) findViewById(R.id.guanyu_iv_left);
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
