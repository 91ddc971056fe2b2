/*
 * Shows a payment summary screen filled from the launching intent's string extras. The layout is
 * chosen by the pay id of whichever shared pay object is set, the one on SureDanActivity.instance
 * or the one on DingdanDetailActivity.instance, not by which screen sent the intent. Pay id "2"
 * gets a layout with no result line, and any other id gets a layout that also shows the
 * "pay_result" extra. The time shown is the device clock when this screen is created, not a time
 * sent with the order.
 */
package com.example.yashang.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;
import com.example.yashang.my.DingdanDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayResultActivity extends BaseActivity {

	/**
	 * Each view field is bound again in whichever branch runs, so the fields refer to views of the
	 * layout that was set last.
	 */
	private ImageView ivLeft;
	/**
	 * Bound only in the branches for pay ids other than "2", because only that layout holds the
	 * result line.
	 */
	private TextView tvResult;
	private TextView tvTime;
	private TextView tvOrder;
	private TextView tvPrice;
	private TextView tvZf;
	private TextView tvPs;
	private TextView tvAddress;
	private TextView tvPeople;
	private TextView tvPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both null checks are needed because getPayId() is called right after them, and either
		// shared instance may be absent or may not hold a pay yet. When neither instance holds a
		// pay, neither block runs and no layout is set.
		if(SureDanActivity.instance != null && SureDanActivity.instance.pay != null){
			// The id is compared as a string, so only the exact text "2" selects this layout.
			if(SureDanActivity.instance.pay.getPayId().equals("2")){
				setContentView(R.layout.activity_pay_result2);
				ivLeft = (ImageView) findViewById(R.id.payresult_iv_left2);
				ivLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				tvTime = (TextView) findViewById(R.id.payresult_tv_time2);
				tvOrder = (TextView) findViewById(R.id.payresult_tv_order2);
				tvPrice = (TextView) findViewById(R.id.payresult_tv_price2);
				tvZf = (TextView) findViewById(R.id.payresult_tv_zf2);
				tvPs = (TextView) findViewById(R.id.payresult_tv_ps2);
				tvAddress = (TextView) findViewById(R.id.payresult_tv_address2);
				tvPeople = (TextView) findViewById(R.id.payresult_tv_people2);
				tvPhone = (TextView) findViewById(R.id.payresult_tv_phone2);
				
				// Formats the current device time as year-month-day and 24-hour
				// hours:minutes:seconds, so 9:05:07 in the evening shows as 21:05:07.
				long time = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String str = sdf.format(new Date(time));
				tvTime.setText(str);
				// Every value comes from the intent's extras, so the intent must carry a bundle. A
				// missing key gives null, and setText(null) shows an empty field.
				tvOrder.setText(getIntent().getExtras().getString("order_sn"));
				tvPrice.setText(getIntent().getExtras().getString("total_money"));
				tvZf.setText(getIntent().getExtras().getString("pay_name"));
				tvPs.setText(getIntent().getExtras().getString("shipping_name"));
				tvAddress.setText(getIntent().getExtras().getString("address"));
				tvPeople.setText(getIntent().getExtras().getString("consignee"));
				tvPhone.setText(getIntent().getExtras().getString("mobile"));
			}else{
				// Any pay id other than "2" lands here, including "4", "7" and "8".
				setContentView(R.layout.activity_pay_result);
				ivLeft = (ImageView) findViewById(R.id.payresult_iv_left);
				ivLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				tvResult = (TextView) findViewById(R.id.payresult_tv_result);
				tvTime = (TextView) findViewById(R.id.payresult_tv_time);
				tvOrder = (TextView) findViewById(R.id.payresult_tv_order);
				tvPrice = (TextView) findViewById(R.id.payresult_tv_price);
				tvZf = (TextView) findViewById(R.id.payresult_tv_zf);
				tvPs = (TextView) findViewById(R.id.payresult_tv_ps);
				tvAddress = (TextView) findViewById(R.id.payresult_tv_address);
				tvPeople = (TextView) findViewById(R.id.payresult_tv_people);
				tvPhone = (TextView) findViewById(R.id.payresult_tv_phone);
				
				long time = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String str = sdf.format(new Date(time));
				tvTime.setText(str);
				// Only this layout reads "pay_result". SureDan2Activity and SureDan22Activity put
				// it in the bundle only on their pay id "4" path, after the server call, so on
				// other paths this field shows blank.
				tvResult.setText(getIntent().getExtras().getString("pay_result"));
				tvOrder.setText(getIntent().getExtras().getString("order_sn"));
				tvPrice.setText(getIntent().getExtras().getString("total_money"));
				tvZf.setText(getIntent().getExtras().getString("pay_name"));
				tvPs.setText(getIntent().getExtras().getString("shipping_name"));
				tvAddress.setText(getIntent().getExtras().getString("address"));
				tvPeople.setText(getIntent().getExtras().getString("consignee"));
				tvPhone.setText(getIntent().getExtras().getString("mobile"));
			}
		}if(DingdanDetailActivity.instance != null && DingdanDetailActivity.instance.pay != null){
			// Makes the same layout choice as the first block, but from the pay on
			// DingdanDetailActivity.instance. The view ids and extras read are the same as in the
			// first block.
			if(DingdanDetailActivity.instance.pay.getPayId().equals("2")){
				setContentView(R.layout.activity_pay_result2);
				ivLeft = (ImageView) findViewById(R.id.payresult_iv_left2);
				ivLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				tvTime = (TextView) findViewById(R.id.payresult_tv_time2);
				tvOrder = (TextView) findViewById(R.id.payresult_tv_order2);
				tvPrice = (TextView) findViewById(R.id.payresult_tv_price2);
				tvZf = (TextView) findViewById(R.id.payresult_tv_zf2);
				tvPs = (TextView) findViewById(R.id.payresult_tv_ps2);
				tvAddress = (TextView) findViewById(R.id.payresult_tv_address2);
				tvPeople = (TextView) findViewById(R.id.payresult_tv_people2);
				tvPhone = (TextView) findViewById(R.id.payresult_tv_phone2);
				
				long time = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String str = sdf.format(new Date(time));
				tvTime.setText(str);
				tvOrder.setText(getIntent().getExtras().getString("order_sn"));
				tvPrice.setText(getIntent().getExtras().getString("total_money"));
				tvZf.setText(getIntent().getExtras().getString("pay_name"));
				tvPs.setText(getIntent().getExtras().getString("shipping_name"));
				tvAddress.setText(getIntent().getExtras().getString("address"));
				tvPeople.setText(getIntent().getExtras().getString("consignee"));
				tvPhone.setText(getIntent().getExtras().getString("mobile"));
			}else{
				setContentView(R.layout.activity_pay_result);
				ivLeft = (ImageView) findViewById(R.id.payresult_iv_left);
				ivLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				tvResult = (TextView) findViewById(R.id.payresult_tv_result);
				tvTime = (TextView) findViewById(R.id.payresult_tv_time);
				tvOrder = (TextView) findViewById(R.id.payresult_tv_order);
				tvPrice = (TextView) findViewById(R.id.payresult_tv_price);
				tvZf = (TextView) findViewById(R.id.payresult_tv_zf);
				tvPs = (TextView) findViewById(R.id.payresult_tv_ps);
				tvAddress = (TextView) findViewById(R.id.payresult_tv_address);
				tvPeople = (TextView) findViewById(R.id.payresult_tv_people);
				tvPhone = (TextView) findViewById(R.id.payresult_tv_phone);
				
				long time = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String str = sdf.format(new Date(time));
				tvTime.setText(str);
				tvResult.setText(getIntent().getExtras().getString("pay_result"));
				tvOrder.setText(getIntent().getExtras().getString("order_sn"));
				tvPrice.setText(getIntent().getExtras().getString("total_money"));
				tvZf.setText(getIntent().getExtras().getString("pay_name"));
				tvPs.setText(getIntent().getExtras().getString("shipping_name"));
				tvAddress.setText(getIntent().getExtras().getString("address"));
				tvPeople.setText(getIntent().getExtras().getString("consignee"));
				tvPhone.setText(getIntent().getExtras().getString("mobile"));
			}
		}
	}

}
