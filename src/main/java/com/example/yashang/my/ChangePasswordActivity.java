/*
 * Password change screen. A text watcher re-checks the new password on each edit and stores the
 * result in isPassword. On save, post() checks that flag and that the confirmation matches, then
 * sends the user id with the old and new passwords over HTTPS. A toast shows the outcome, and the
 * screen closes on success.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener
{
	private EditText etOld,etNew,etAgain;
	private ImageView ivLeft;
	private TextView tvSave;
	/**
	 * Starts false, so saving before the new-password field is typed in always stops at the first
	 * check.
	 */
	private boolean isPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		etOld = (EditText) findViewById(R.id.change_et_old);
		etNew = (EditText) findViewById(R.id.change_et_new);
		etAgain = (EditText) findViewById(R.id.change_et_again);
		ivLeft = (ImageView) findViewById(R.id.chane_iv_left);
		tvSave = (TextView) findViewById(R.id.change_tv_save);
		ivLeft.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		etNew.addTextChangedListener(watcher);
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.chane_iv_left:
			finish();
			break;
		case R.id.change_tv_save:
			post();
			break;
		default:
			break;
		}
	}
	private TextWatcher watcher = new TextWatcher() 
	{
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Needs six or more ASCII letters or digits and nothing else. "abc123" passes, "abc12"
			// fails on length and "abc 123" fails on the space, though the toast only mentions
			// length.
			Pattern p = Pattern.compile("^[A-Za-z0-9]{6,}$");
			Matcher m = p.matcher(etNew.getText().toString());
			isPassword= m.matches();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			
		}
	};
	private void post()
	{

		// Format is checked before the confirmation match, so only the first failing rule is
		// reported.
		if (!isPassword)
			Toast.makeText(this, "您输入的新密码长度小于六位！", Toast.LENGTH_SHORT).show();
		else if(!etAgain.getText().toString().equals(etNew.getText().toString()))
			Toast.makeText(this, "您输入的密码不一致！", Toast.LENGTH_SHORT).show();
		else 
		{
			HttpUtils http = new HttpUtils(5000);
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("user_id",MainActivity.instance.userInfo.getUserId());
			params.addBodyParameter("old_password", etOld.getText().toString());
			params.addBodyParameter("new_password", etNew.getText().toString());
			// The old password is sent as typed and the server checks it. Nothing on this screen
			// validates it.
			http.send(HttpRequest.HttpMethod.POST, "https://store.example/json/user.php?action=edit_password", params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) 
				{
					Toast.makeText(ChangePasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) 
				{
					// Success here means the HTTP request completed. The response body is not
					// read.
					Toast.makeText(ChangePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}
	}	
}
