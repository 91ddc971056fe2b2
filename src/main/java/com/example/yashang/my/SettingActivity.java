/*
 * Settings screen that shows the size of the app cache folder and empties it after a confirm
 * dialog. It opens the change-password page, or the login page when no user is set, and it opens
 * the about page. It also logs out, clearing the user and addresses held on MainActivity.instance,
 * the local cart table and the saved credentials before closing.
 */
package com.example.yashang.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.example.yashang.statement.GouWuDao;
import com.example.yashang.statement.OpenHelper;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivLeft;
	private View rlXiugai;
	private View rlGuanyu;
	private View rlQingchu;
	private TextView tvMenory;
	private TextView tvQuit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initData();
	}

	private void initView() {
		ivLeft = (ImageView) findViewById(R.id.setting_iv_left);
		rlXiugai = findViewById(R.id.setting_rl_xiugai);
		rlGuanyu = findViewById(R.id.setting_rl_guanyu);
		rlQingchu = findViewById(R.id.setting_rl_qingchu);
		tvMenory = (TextView) findViewById(R.id.setting_menory);
		tvQuit = (TextView) findViewById(R.id.setting_quit);

		ivLeft.setOnClickListener(this);
		rlXiugai.setOnClickListener(this);
		rlGuanyu.setOnClickListener(this);
		rlQingchu.setOnClickListener(this);
		tvQuit.setOnClickListener(this);
	}

	private void initData() {
		// 显示图片缓存的大小
		tvMenory.setText(Formatter.formatFileSize(this, getFolderSize(getCacheDir())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_iv_left:
			finish();
			break;
		case R.id.setting_rl_xiugai:
			// Changing the password needs a logged-in user, so without one the login page opens
			// instead.
			if (MainActivity.instance.userInfo != null) {
				openActivity(ChangePasswordActivity.class, null);
			} else {
				openActivity(LoginActivity.class, null);
			}
			break;
		case R.id.setting_rl_guanyu:
			openActivity(GuanyuActivity.class, null);
			break;
		case R.id.setting_rl_qingchu:
			showQingchuDialog();
			break;
		case R.id.setting_quit:
			quit();
			break;

		default:
			break;
		}
	}

	private void showQingchuDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_qingchu, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because AlertDialog builds its own content when first
		// shown, which would replace a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is 80% of the display width; for example, a 1080 px display gives 864 px.
		params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		dialogWindow.setAttributes(params);
		dialog.setCancelable(true);
		TextView tvSure = (TextView) view.findViewById(R.id.dialog_tv_sure);
		TextView tvCancle = (TextView) view.findViewById(R.id.dialog_tv_cancle);
		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteFolder(getCacheDir());
				// The size is measured again after deleting, so the label shows what is left;
				// files that could not be deleted are still counted.
				tvMenory.setText(Formatter.formatFileSize(SettingActivity.this, getFolderSize(getCacheDir())));
				dialog.dismiss();
				Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 退出登录：清除内存中的用户、登录时取来的购物车和保存的账号密码，下次启动不再自动登录
	private void quit() {
		MainActivity.instance.userInfo = null;
		MainActivity.instance.addresss.clear();
		GouWuDao.getGouWuDao(new OpenHelper(this)).deleteGouWu();
		SharedPreferences mySharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.remove("username");
		editor.remove("password");
		// commit() writes synchronously, so the saved login is gone before the toast shows and the
		// screen closes.
		editor.commit();
		Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
		finish();
	}

	private long getFolderSize(File dir) {
		long size = 0;
		// listFiles returns null for a path that is not a directory or cannot be read, and that
		// path then counts as zero bytes.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Subfolders are summed recursively; for example, a 2 KB file plus a folder
					// holding a 3 KB file gives 5 KB.
					size += getFolderSize(file);
				} else {
					size += file.length();
				}
			}
		}
		return size;
	}

	// 删除缓存目录里的文件，目录本身保留
	private void deleteFolder(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Each subfolder is emptied first because File.delete removes a directory only
					// when it is empty.
					deleteFolder(file);
				}
				file.delete();
			}
		}
	}
}
