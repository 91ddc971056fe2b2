/*
 * Receives the WeChat Pay SDK's payment result callback and shows a toast for success, failure or
 * cancellation. On success or failure, when the payment screen is still open, it builds an order
 * summary Bundle and opens the result screen. That data is read from static instance fields of the
 * order-detail and main activities. The API object created in onCreate is reused by onNewIntent,
 * so a later callback delivered to this running activity is handled as well.
 */
package com.example.yashang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.example.yashang.main.Pay;
import com.example.yashang.main.PayResultActivity;
import com.example.yashang.main.Shipping;
import com.example.yashang.my.DingdanDetailActivity;
import com.example.yashang.my.Address;
import com.example.yashang.pay.wx.PayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到支付的回调消息
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	private Pay pay;
	private Shipping shipping;
	private Address address;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID"); // 参数：已注册的appid
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Replacing the stored intent makes getIntent() return this newest callback instead of the
		// one that first started the activity.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The SDK reports 0 for success and -1 for failure; the -2 branch below handles a user
		// cancel.
		if (resp.errCode == 0) {
			Toast.makeText(WXPayEntryActivity.this, "支付成功!",
					Toast.LENGTH_SHORT).show();
			// 进程被杀后由回调重开时, 付款界面和订单都已不在: 只有上面的提示
			if (PayActivity.instance != null) {
				setBundle();
				bundle.putString("pay_result", "支 付 成 功!");
				Intent intent = new Intent(this, PayResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// Closing the payment screen leaves the result screen, not the payment page, under
				// the user.
				PayActivity.instance.finish();
			}
			finish();
			
		} else if (resp.errCode == -1) { // -1表示支付失败
			Toast.makeText(WXPayEntryActivity.this, "支付失败!",
					Toast.LENGTH_SHORT).show();
			if (PayActivity.instance != null) {
				setBundle();
				bundle.putString("pay_result", "支 付 失 败!");
				Intent intent = new Intent(this, PayResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				PayActivity.instance.finish();
			}
			finish();

		} else if (resp.errCode == -2) { // -2表示支付取消
			Toast.makeText(WXPayEntryActivity.this, "取消支付!",
					Toast.LENGTH_SHORT).show();
			finish();
			if (PayActivity.instance != null) {
				PayActivity.instance.finish();
			}
		}
		// An errCode other than 0, -1 or -2 reaches only this call, so the activity closes without
		// a toast.
		finish();
	}
	/**
	 * DingdanDetailActivity.instance and MainActivity.instance must be set when this runs. The
	 * user's address id must match an address in the list, and a later match overrides an earlier
	 * one.
	 */
	private void setBundle() {
		pay = DingdanDetailActivity.instance.pay;
		for (int i = 0; i < MainActivity.instance.addresss.size(); i++) {
			if (MainActivity.instance.addresss.get(i).getAddressId()
					.equals(MainActivity.instance.userInfo.getAddressId())) {
				address = MainActivity.instance.addresss.get(i);
			}
		}
		bundle = new Bundle();
		bundle.putString("order_sn", DingdanDetailActivity.instance.orderSn);
		bundle.putString("total_money", DingdanDetailActivity.instance.totalMoney);
		bundle.putString("pay_name", pay.getPayName());
		bundle.putString("shipping_name", "顺丰速运");
		bundle.putString("address", address.getAddress());
		bundle.putString("consignee", address.getConsignee());
		bundle.putString("mobile", address.getMobile());
	}
}
