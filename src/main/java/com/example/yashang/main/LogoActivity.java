/*
 * Shows the logo layout and, 1500 ms after onCreate, runs toMain to replace itself with
 * MainActivity.
 */
package com.example.yashang.main;

import android.os.Bundle;
import android.os.Handler;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;

/**
 * 启动页：显示logo，稍等片刻后进入主界面
 */
public class LogoActivity extends BaseActivity {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		handler.postDelayed(toMain, 1500);
	}

	/**
	 * Field initializers run at construction, before onCreate, so toMain is already set when it is
	 * posted even though it is declared below.
	 */
	private Runnable toMain = new Runnable() {
		@Override
		public void run() {
			openAndCloseActivity(MainActivity.class, null);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 用户在等待时退出，就不再打开主界面
		handler.removeCallbacks(toMain);
	}
}
