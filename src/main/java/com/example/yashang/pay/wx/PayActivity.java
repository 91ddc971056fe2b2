/*
 * Sends the current order to WeChat for payment. onCreate publishes this screen in the static
 * instance, registers the app id with the WeChat API and puts the order total on the button. A tap
 * builds a PayReq that carries the app id and the order number in extData, and hands it to the
 * API. Both steps read DingdanDetailActivity.instance, so that screen must be open before this
 * one.
 */
package com.example.yashang.pay.wx;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;
import com.example.yashang.my.DingdanDetailActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把当前订单发给微信，结果回到 wxapi/WXPayEntryActivity
 * 微信支付只在订单详情里提供（确认订单页去掉了id为7的支付方式），所以当前订单在 DingdanDetailActivity
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	// 与 WXPayEntryActivity 注册的 appid 相同
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// WXPayEntryActivity 收到结果后用它关闭本页
	public static PayActivity instance;

	private IWXAPI api;
	private Button btnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		instance = this;

		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);

		btnPay = (Button) findViewById(R.id.appay_btn);
		btnPay.setText("确认支付 ¥"
				+ DingdanDetailActivity.instance.totalMoney);
		btnPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.extData = DingdanDetailActivity.instance.orderSn;
		api.sendReq(req);
	}
}
