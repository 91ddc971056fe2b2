/*
 * An activity that reuses the profile-editor layout to post a comment on one product. It reads the
 * product from the serializable "good" extra and the signed-in user from MainActivity.instance.
 * Tapping save sends the user id, user name, goods id and typed text as a POST. Success shows a
 * toast and closes the screen. Failure shows a toast and stays open, so the same text can be sent
 * again.
 */
package com.example.yashang.my;

import android.os.Bundle;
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

public class GoodPinLunFragment extends BaseActivity {

	private TextView tvTitle;
	private TextView tvSave;
	private EditText et;
	private ImageView ivLeft;
	private UserInfo userInfo;
	private MyGoodslist goodlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inflate_gereneditor);
		tvTitle = (TextView) findViewById(R.id.editor_tv_title);
		tvSave = (TextView) findViewById(R.id.editor_tv_save);
		et = (EditText) findViewById(R.id.editor_et_text);
		ivLeft = (ImageView) findViewById(R.id.editor_iv_left);
		tvTitle.setText("商品评论");
		userInfo = MainActivity.instance.userInfo;
		// The launching intent must carry a MyGoodslist under "good". With no extras, getExtras()
		// returns null and this line throws.
		goodlist = (MyGoodslist) getIntent().getExtras().getSerializable("good");
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpUtils http = new HttpUtils(5000);
				RequestParams params = new RequestParams("UTF-8");
				params.addBodyParameter("user_id", userInfo.getUserId());
				params.addBodyParameter("user_name", userInfo.getUserName());
				params.addBodyParameter("goods_id", goodlist.getGoodsId());
				// The text is sent exactly as typed, an empty string included; nothing here checks
				// its length.
				params.addBodyParameter("contet", et.getText().toString());
				http.send(HttpRequest.HttpMethod.POST, "http://mall.example/json/index.php?action=comment_add", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Toast.makeText(GoodPinLunFragment.this, "评论成功", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(GoodPinLunFragment.this, "评论失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

}
