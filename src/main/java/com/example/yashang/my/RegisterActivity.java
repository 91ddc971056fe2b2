/*
 * Registers a new account in three steps run one after another. First come local checks of the
 * form, then a username lookup followed by an email lookup on the server, and only when both
 * report the value free, a POST of username, password and email. Each step runs inside the
 * previous step's success callback, so a request failure or a taken value at any step stops the
 * chain with a toast. A successful registration closes the screen.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.Constant;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;


import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private EditText etNum;
	private EditText etEmail;
	private EditText etPassword;
	private EditText etPasswordAgain;
	private CheckBox cb;
	private Button btnRegister;
	private TextView tvLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.register_iv_back);
		etNum = (EditText) findViewById(R.id.register_et_num);
		etEmail = (EditText) findViewById(R.id.register_et_email);
		etPassword = (EditText) findViewById(R.id.register_et_password);
		etPasswordAgain = (EditText) findViewById(R.id.register_et_password_again);
		cb = (CheckBox) findViewById(R.id.register_cb);
		btnRegister = (Button) findViewById(R.id.register_btn_register);
		tvLogin = (TextView) findViewById(R.id.register_tv_login);

		ivBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_iv_back:
		// The back arrow and the login link share one branch: both just finish this screen.
		case R.id.register_tv_login:
			finish();
			break;
		case R.id.register_btn_register:
			check();
			break;

		default:
			break;
		}
	}

	// 先检查输入，再检查用户名和邮箱是否已被注册
	private void check() {
		// Username and email are trimmed, so input of only spaces counts as empty. The password is
		// not trimmed, so spaces in it count as characters and must also appear in the repeat
		// field.
		final String userName = etNum.getText().toString().trim();
		final String email = etEmail.getText().toString().trim();
		String password = etPassword.getText().toString();
		// The checks run in this order and stop at the first failure, so only one toast shows per
		// tap; the agreement box is checked last.
		if (userName.length() == 0) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (email.length() == 0) {
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
		} else if (password.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(etPasswordAgain.getText().toString())) {
			Toast.makeText(this, "您输入的密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (!cb.isChecked()) {
			Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
		} else {
			InternetServiceXutils.getDataUserXutis(Constant.Internet.URL_USERNAME + userName, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// isExist is true only for an "exist" value of "1". A body that is not JSON or
					// lacks the key counts as free, so the chain continues.
					if (isExist(responseInfo.result)) {
						Toast.makeText(RegisterActivity.this, "该用户名已被注册", Toast.LENGTH_SHORT).show();
						return;
					}
					InternetServiceXutils.getDataUserXutis(Constant.Internet.URL_EMAIL + email, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> answer) {
							if (isExist(answer.result)) {
								Toast.makeText(RegisterActivity.this, "该邮箱已被注册", Toast.LENGTH_SHORT).show();
							} else {
								postHttp();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Reads the three fields again at send time, so it posts what they hold once both lookups have
	 * answered, not necessarily what check() validated.
	 */
	private void postHttp() {
		// Sets a connection timeout of 5000 ms for the register request.
		HttpUtils http = new HttpUtils(5000);
		// Body parameters are encoded as UTF-8, so non-ASCII usernames reach the server intact.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("username", etNum.getText().toString().trim());
		params.addBodyParameter("password", etPassword.getText().toString());
		params.addBodyParameter("email", etEmail.getText().toString().trim());
		http.send(HttpRequest.HttpMethod.POST, Constant.Internet.URL_REGISTER, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String userId = null;
				try {
					JSONObject data = new JSONObject(responseInfo.result);
					// Falls back to null when user_id is missing; a parse error also leaves it
					// null, and either case is reported as a taken username.
					userId = data.optString("user_id", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (userId == null) {
					Toast.makeText(RegisterActivity.this, "该用户名已被注册", Toast.LENGTH_SHORT).show();
				} else {
					// 注册成功，回到登录页
					Toast.makeText(RegisterActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	// 检测接口返回 {"exist":"1"} 表示已被占用
	private boolean isExist(String json) {
		try {
			// getString throws when the key is missing, and the catch turns that into false.
			return "1".equals(new JSONObject(json).getString("exist"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
