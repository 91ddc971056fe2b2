/*
 * Logs a user in and then merges the device's stored cart into the server cart. A login click
 * sends the typed credentials, reads the returned user id, fetches the user's profile and stores
 * it on MainActivity.instance as the app-wide login state. When a profile with an id comes back,
 * the credentials are saved to preferences, the address list is fetched in the background,
 * setStatement uploads local-only cart items, and the screen finishes. Every request is
 * asynchronous, so each step starts from the previous step's success callback, and the empty
 * failure callbacks end the chain without any message.
 */
package com.example.yashang.my;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.MainActivity;
import com.example.yashang.statement.GouWu;
import com.example.yashang.statement.GouWuDao;
import com.example.yashang.statement.OpenHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private EditText etNum;
	private EditText etPassword;
	private Button btnLogin;
	private TextView tvRegister;
	private TextView tvFoundPass;
	/**
	 * Server cart, local database cart, and the local items missing from the server cart, filled
	 * in that order by setStatement.
	 */
	private List<GouWu> gouwus = new ArrayList<GouWu>();
	private List<GouWu> gouwusB = new ArrayList<GouWu>();
	private List<GouWu> gouwusU = new ArrayList<GouWu>();
	/**
	 * Match flag for the cart comparison; it is reset to false after every local item so a match
	 * never carries over to the next one.
	 */
	private boolean isExist;
	/**
	 * Set in onCreate so other screens can reach the live login screen.
	 */
	public static LoginActivity instance;
	private List<StateItem> stateItems = new ArrayList<StateItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		initView();
		initData();
	}

	@SuppressLint("CutPasteId")
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.my_iv_back);
		etNum = (EditText) findViewById(R.id.login_et_num);
		etPassword = (EditText) findViewById(R.id.login_et_password);
		btnLogin = (Button) findViewById(R.id.login_btn_login);
		tvRegister = (TextView) findViewById(R.id.login_tv_register);
		tvFoundPass = (TextView) findViewById(R.id.login_tv_found_pas);

		ivBack.setOnClickListener(this);
		etNum.setOnClickListener(this);
		etPassword.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvFoundPass.setOnClickListener(this);
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// The two input fields and the password-recovery text are registered as listeners but have
		// no case here, so their clicks fall to default and do nothing.
		switch (v.getId()) {
		case R.id.my_iv_back:
			finish();
			break;
		case R.id.login_btn_login:
			postHttp();
			break;
		case R.id.login_tv_register:
			openActivity(RegisterActivity.class, null);
			break;

		default:
			break;
		}
	}

	/**
	 * Reads MainActivity.instance.userInfo, so it must run after postHttp has stored a profile
	 * with a user id.
	 */
	private void setStatement() {
		InternetServiceXutils.getDataUserXutis("http://shop.example/json/user.php?action=cart&user_id="+MainActivity.instance.userInfo.getUserId(),new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				gouwus = JsonUtils.getGouWu(responseInfo.result);
				//获得数据库里商品集合
				GouWuDao dao = GouWuDao.getGouWuDao(new OpenHelper(LoginActivity.this));
				gouwusB = dao.findGouWu();
				gouwusU.clear(); 
				//查出服务器购物车中没有的goods
				for (int i = 0; i < gouwusB.size(); i++) {
					for (int j = 0; j < gouwus.size(); j++) {
						if (gouwus.get(j).getGoodsId().equals(gouwusB.get(i).getGoodsId())) {
							isExist = true;
						}
					}
					if (isExist) {
						isExist = false;
					}else{
						gouwusU.add(gouwusB.get(i));
					}
				}
			
				
				//上传状态
				HttpUtils http = new HttpUtils(5000);
				RequestParams params = new RequestParams("UTF-8");
				StringBuffer sb = new StringBuffer();
				// Builds one JSON object keyed by index. For items x and y, each pass wraps the
				// item as {"0":{...}}, strips the outer braces to get "0":{...}, and the passes
				// are joined with commas to give {"0":{...},"1":{...}}. With no items the result
				// is {}.
				sb.append("{");
				for (int i = 0; i < gouwusU.size(); i++) { 

					JSONObject jo = new JSONObject();
					JSONObject tmpObj = new JSONObject();
					try {
						tmpObj.put("goods_number", gouwusU.get(i).getGoodsNumber());
						tmpObj.put("goods_id", gouwusU.get(i).getGoodsId());
						jo.put(i+"", tmpObj);
						String str = jo.toString().substring(1);
						str = str.substring(0,str.length() - 1);
						sb.append(str);
						// Adds a comma only between entries, never after the last one.
						if (!(i == gouwusU.size()-1)) {
							sb.append(",");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				sb.append("}");
				// Any square brackets in the built text become braces before upload.
				String list = sb.toString()
						.replace("[", "{")
						.replace("]","}");
				params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());
				params.addBodyParameter("list", list);
				http.send(HttpRequest.HttpMethod.POST, "http://shop.example/json/user.php?action=cart_add2", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> answer) {
						dao.deleteGouWu(); // 上传成功后再清空本地购物车
					}
				});
				
			}
			
		});
	}

	/**
	 * Writes the object with Java serialization, maps each byte to one character through
	 * ISO-8859-1, and URL-encodes that text as UTF-8 so the bytes can travel in a form field.
	 */
	public String serialize(Object obj) throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		objectOutputStream.writeObject(obj);
		String serStr = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");
		objectOutputStream.close();
		byteArrayOutputStream.close();
		return serStr;
	}

	
	
	
	/**
	 * Reads the fields at click time and sends them as POST body parameters, with 5000 passed to
	 * HttpUtils as its timeout.
	 */
	private void postHttp() {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("username", etNum.getText().toString());
		params.addBodyParameter("password", etPassword.getText().toString());
		http.send(HttpRequest.HttpMethod.POST, "https://shop.example/json/user.php?action=login", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String userId = null;
				try {
					JSONObject data = new JSONObject(responseInfo.result);
					// If the reply is not JSON or lacks user_id, the exception is only printed and
					// userId stays null for the next request.
					userId = data.getString("user_id");
					data.getString("user_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				InternetServiceXutils.getDataUserXutis("http://shop.example/json/user.php?action=info&user_id=" + userId, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> answer) {

						UserInfo userInfo = JsonUtils.getUserInfo(answer.result);
						// The profile replaces the shared login state before it is checked, even
						// when it is null; a null result is reported as bad credentials.
						MainActivity.instance.userInfo = userInfo;
						if (userInfo == null) {
							Toast.makeText(LoginActivity.this, "您输入的账号或密码有误，请重新登录！", Toast.LENGTH_SHORT).show();
						} else {
							// 保存账号密码
							SharedPreferences mySharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences.edit();
							editor.putString("username", etNum.getText().toString());
							editor.putString("password", etPassword.getText().toString());
							editor.commit();

							// A profile without a user id is also reported as a bad login, and
							// nothing else runs.
							if (userInfo.getUserId() != null) {
								InternetServiceXutils.getDataUserXutis("http://shop.example/json/user.php?action=address&user_id=" + MainActivity.instance.userInfo.getUserId(),
										new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException error, String msg) {
									}

									@Override
									public void onSuccess(ResponseInfo<String> reply) {
										MainActivity.instance.addresss = JsonUtils.getAddress(reply.result);    
									}
								});
								// The address request and setStatement both run asynchronously, so
								// finish does not wait for either of them.
								setStatement();
								finish();
							} else {
								Toast.makeText(LoginActivity.this, "您输入的账号或密码有误，请重新登录！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
	}
}
