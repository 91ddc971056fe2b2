/*
 * Picks the launch screen from the isFirst flag in the welcome preferences: the first run opens
 * LeadActivity and clears the flag, and later runs open LogoActivity.
 */
package com.example.yashang.main;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.yashang.BaseActivity;

public class WelcomeActivity extends BaseActivity {
	SharedPreferences sp;
	SharedPreferences.Editor et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("welcome", MODE_PRIVATE);
		et = sp.edit();
		initActivity();
	}

	private void initActivity() {
		// isFirst defaults to true, so a fresh install takes the first branch.
		if (sp.getBoolean("isFirst", true)) {
			openAndCloseActivity(LeadActivity.class, null);
			et.putBoolean("isFirst", false);
			et.commit();
		} else {
			openAndCloseActivity(LogoActivity.class, null);
		}
	}
}
