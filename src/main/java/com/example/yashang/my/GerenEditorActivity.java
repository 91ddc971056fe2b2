/*
 * Edits one profile field and saves it to the server. The int "which" argument picks nickname (2),
 * mobile phone (5), user_carnember (6) or email (7). Each save posts the full profile from
 * MainActivity.instance.userInfo, with only the chosen field taken from the edit text. The shared
 * userInfo is updated only after the request succeeds. Either outcome shows a toast, pops the
 * fragment if it is still attached, and clears the input.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class GerenEditorActivity extends Fragment {

	private View view;
	private TextView tvTitle;
	private TextView tvSave;
	/**
	 * Picks the field the edit text replaces: 2 nickname, 5 mobile_phone, 6 user_carnember, 7
	 * email. Any other value adds no body parameters and updates nothing on success.
	 */
	private int which = 0;
	private EditText et;
	private ImageView ivLeft;
	private MyselfFragment myselfFragment;
	private UserInfo userInfo;
	/**
	 * Birthday parts are split once at creation and resent unchanged with every save.
	 */
	private String birthdayYear;
	private String birthdayMonth;
	private String birthdayDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_gereneditor, null);
		tvTitle = (TextView) view.findViewById(R.id.editor_tv_title);
		tvSave = (TextView) view.findViewById(R.id.editor_tv_save);
		et = (EditText) view.findViewById(R.id.editor_et_text);
		ivLeft = (ImageView) view.findViewById(R.id.editor_iv_left);
		// getArguments() must be non-null. A missing "which" key reads as 0, which matches no
		// case.
		which = getArguments().getInt("which");
		userInfo = MainActivity.instance.userInfo;
		// Expects a birthday of the form year-month-day. Fewer than three dash-separated parts
		// throws ArrayIndexOutOfBoundsException on the next lines, and a null birthday throws
		// NullPointerException here.
		String[] strs = userInfo.getBirthday().split("-");
		birthdayYear = strs[0];
		birthdayMonth = strs[1];
		birthdayDay = strs[2];
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 5000 ms connection timeout for this request.
				HttpUtils http = new HttpUtils(5000);
				RequestParams params = new RequestParams("UTF-8");
				switch (which) {
				case 2:// 昵称
					// The server is sent all twelve profile fields on every edit, and the four
					// cases differ only in which field comes from et. A new profile field has to
					// be added to all four.
					params.addBodyParameter("user_id", userInfo.getUserId());
					params.addBodyParameter("user_name", userInfo.getUserName());
					params.addBodyParameter("nickname", et.getText().toString());
					params.addBodyParameter("sex", userInfo.getSex());
					params.addBodyParameter("birthYear", birthdayYear);
					params.addBodyParameter("birthMonth", birthdayMonth);
					params.addBodyParameter("birthDay", birthdayDay);
					params.addBodyParameter("home_phone", userInfo.getHomePhone());
					params.addBodyParameter("mobile_phone", userInfo.getMobilePhone());
					params.addBodyParameter("email", userInfo.getEmail());
					params.addBodyParameter("user_carnember", userInfo.getUserCarnember());
					params.addBodyParameter("address_id", userInfo.getAddressId());
					break;
				case 5:// 电话
					params.addBodyParameter("user_id", userInfo.getUserId());
					params.addBodyParameter("user_name", userInfo.getUserName());
					params.addBodyParameter("nickname", userInfo.getNickname());
					params.addBodyParameter("sex", userInfo.getSex());
					params.addBodyParameter("birthYear", birthdayYear);
					params.addBodyParameter("birthMonth", birthdayMonth);
					params.addBodyParameter("birthDay", birthdayDay);
					params.addBodyParameter("home_phone", userInfo.getHomePhone());
					params.addBodyParameter("mobile_phone", et.getText().toString());
					params.addBodyParameter("email", userInfo.getEmail());
					params.addBodyParameter("user_carnember", userInfo.getUserCarnember());
					params.addBodyParameter("address_id", userInfo.getAddressId());
					break;
				case 6:// 车牌号
					params.addBodyParameter("user_id", userInfo.getUserId());
					params.addBodyParameter("user_name", userInfo.getUserName());
					params.addBodyParameter("nickname", userInfo.getNickname());
					params.addBodyParameter("sex", userInfo.getSex());
					params.addBodyParameter("birthYear", birthdayYear);
					params.addBodyParameter("birthMonth", birthdayMonth);
					params.addBodyParameter("birthDay", birthdayDay);
					params.addBodyParameter("home_phone", userInfo.getHomePhone());
					params.addBodyParameter("mobile_phone", userInfo.getMobilePhone());
					params.addBodyParameter("email", userInfo.getEmail());
					params.addBodyParameter("user_carnember", et.getText().toString());
					params.addBodyParameter("address_id", userInfo.getAddressId());
					break;
				case 7:// 邮箱
					params.addBodyParameter("user_id", userInfo.getUserId());
					params.addBodyParameter("user_name", userInfo.getUserName());
					params.addBodyParameter("nickname", userInfo.getNickname());
					params.addBodyParameter("sex", userInfo.getSex());
					params.addBodyParameter("birthYear", birthdayYear);
					params.addBodyParameter("birthMonth", birthdayMonth);
					params.addBodyParameter("birthDay", birthdayDay);
					params.addBodyParameter("home_phone", userInfo.getHomePhone());
					params.addBodyParameter("mobile_phone", userInfo.getMobilePhone());
					params.addBodyParameter("email", et.getText().toString());
					params.addBodyParameter("user_carnember", userInfo.getUserCarnember());
					params.addBodyParameter("address_id", userInfo.getAddressId());
					break;
				default:
					break;
				}
				http.send(HttpRequest.HttpMethod.POST,
						"https://mall.example/json/user.php?action=edit_info",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								// Writes the edit into the shared userInfo only when the request
								// succeeded, so other screens reading
								// MainActivity.instance.userInfo see the new value. The response
								// body is not inspected.
								switch (which) {
								case 2:// 昵称
									MainActivity.instance.userInfo.setNickname(et.getText().toString());
									break;
								case 5:// 电话
									MainActivity.instance.userInfo.setMobilePhone(et.getText().toString());
									break;
								case 6:// 车牌号
									MainActivity.instance.userInfo.setUserCarnember(et.getText().toString());
									break;
								case 7:// 邮箱
									MainActivity.instance.userInfo.setEmail(et.getText().toString());
									break;
								default:
									break;
								}
								Toast.makeText(MainActivity.instance, "修改成功", Toast.LENGTH_SHORT).show();
								if (isAdded()) // 已按返回时不再弹出
									getFragmentManager().popBackStack();
								// Cleared only after et's text has been copied into userInfo
								// above; clearing first would store an empty string.
								et.setText("");
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On failure userInfo is left unchanged, so the shared profile
								// keeps its old value.
								Toast.makeText(MainActivity.instance, "修改失败", Toast.LENGTH_SHORT).show();
								if (isAdded()) // 已按返回时不再弹出
									getFragmentManager().popBackStack();
								et.setText("");
							}
						});
			}
		});
		return view;
	}

}
