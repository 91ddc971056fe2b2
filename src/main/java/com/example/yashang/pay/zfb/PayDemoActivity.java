/*
 * Pays for an order through Alipay and then reports the outcome. onCreate copies the order number,
 * total, payment name and shipping name once, from whichever order screen holds the order. A tap
 * builds the order string, calls PayTask.pay on the main thread and reads the status code out of
 * the result. Status 6001 only shows a toast and closes the screen; 9000 and every other code open
 * the result screen with the order and default address details.
 */
package com.example.yashang.pay.zfb;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.yashang.BaseActivity;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.example.yashang.main.PayResultActivity;
import com.example.yashang.main.SureDanActivity;
import com.example.yashang.my.Address;
import com.example.yashang.my.DingdanDetailActivity;

/**
 * 支付宝支付：把当前订单交给支付宝，成功或失败打开支付结果页，取消则提示后返回
 */
public class PayDemoActivity extends BaseActivity implements View.OnClickListener {

	private Button btnPay;
	private String orderSn;
	private String totalMoney;
	private String payName;
	private String shippingName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		initOrder();
		btnPay = (Button) findViewById(R.id.payV2);
		btnPay.setText("确认支付 ¥" + totalMoney);
		btnPay.setOnClickListener(this);
	}

	// 从订单详情付款时 DingdanDetailActivity 还开着（SureDan22Activity），否则是确认订单页刚提交的订单（SureDan2Activity）
	private void initOrder() {
		DingdanDetailActivity detail = DingdanDetailActivity.instance;
		// The static field can still point at a screen that is closing or already destroyed, so
		// both states are checked before its order is used.
		if (detail != null && !detail.isFinishing() && !detail.isDestroyed()) {
			orderSn = detail.orderSn;
			totalMoney = detail.totalMoney;
			payName = detail.pay.getPayName();
			// 与 SureDan22Activity 相同
			shippingName = "顺丰速运";
		} else {
			orderSn = SureDanActivity.instance.orderSn;
			totalMoney = SureDanActivity.instance.totalMoney;
			payName = SureDanActivity.instance.pay.getPayName();
			shippingName = SureDanActivity.instance.shipping.getShippingName();
		}
	}

	@Override
	public void onClick(View v) {
		String orderInfo = "out_trade_no=\"" + orderSn + "\"&total_fee=\"" + totalMoney + "\"";
		// 支付宝的替身立即返回结果，所以直接在这里调用
		String result = new PayTask(this).pay(orderInfo);
		// Takes the text between "resultStatus={" and the next "}": for
		// "resultStatus={9000};memo={}", start lands on the 9 and status becomes "9000".
		int start = result.indexOf("resultStatus={") + "resultStatus={".length();
		String status = result.substring(start, result.indexOf("}", start));
		if (status.equals("9000")) {
			toResult("支 付 成 功!");
		} else if (status.equals("6001")) {
			Toast.makeText(this, "取消支付!", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			toResult("支 付 失 败!");
		}
	}

	private void toResult(String payResult) {
		Address address = null;
		// Picks the address whose id equals the user's address id; the loop does not stop at a
		// match, so if ids repeat, the last one wins.
		for (int i = 0; i < MainActivity.instance.addresss.size(); i++) {
			if (MainActivity.instance.addresss.get(i).getAddressId()
					.equals(MainActivity.instance.userInfo.getAddressId())) {
				address = MainActivity.instance.addresss.get(i);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("pay_result", payResult);
		bundle.putString("order_sn", orderSn);
		bundle.putString("total_money", totalMoney);
		bundle.putString("pay_name", payName);
		bundle.putString("shipping_name", shippingName);
		bundle.putString("address", address.getAddress());
		bundle.putString("consignee", address.getConsignee());
		bundle.putString("mobile", address.getMobile());
		openAndCloseActivity(PayResultActivity.class, bundle);
	}
}
