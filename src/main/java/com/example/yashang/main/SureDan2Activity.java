/*
 * Confirms an order that comes from SureDanActivity and sends it on according to its pay method.
 * The order number, total, pay and shipping objects are read from SureDanActivity.instance, while
 * the delivery address and goods list come from MainActivity.instance. onCreate binds the views
 * and fills the data, then the button sends pay ids "2" and "4" to PayResultActivity with the
 * bundle made by setBundle, and "7" and "8" to separate pay screens. The shipping name on the
 * result screen comes from the chosen shipping object.
 */
package com.example.yashang.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yashang.BaseActivity;
import com.example.yashang.MyListView;
import com.example.yashang.R;
import com.example.yashang.my.Address;
import com.example.yashang.pay.wx.PayActivity;
import com.example.yashang.pay.zfb.PayDemoActivity;
import com.example.yashang.statement.GouWu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SureDan2Activity extends BaseActivity implements View.OnClickListener{

	private ImageView ivLeft;
	private MyListView lv;
	private SureDanAdapter adapter;
	private TextView tvTotalMoney;
	private TextView tvOrderSn;
	private Button btn;
	private Bundle bundle;
	/**
	 * Replaced by the shared MainActivity.instance.goumais list when no single good is set, so the
	 * adapter then shows that same list object.
	 */
	private List<GouWu> goumais = new ArrayList<GouWu>();
	private Good good;
	private Address address;
	private Pay pay;
	private RelativeLayout rl2;
	private RelativeLayout rl4;
	private RelativeLayout rl7;
	private RelativeLayout rl8;
	/**
	 * Set from SureDanActivity.instance in initData. setBundle reads its name for the delivery
	 * line of the result screen.
	 */
	private Shipping shipping;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suredan2);
		initView();
		initData();
	}
	
	private void initView() {
		ivLeft = (ImageView) findViewById(R.id.suredan2_iv_left);
		lv = (MyListView) findViewById(R.id.suredan2_lv);
		tvTotalMoney = (TextView) findViewById(R.id.suredan2_tv_totalmoney);
		tvOrderSn = (TextView) findViewById(R.id.suredan2_tv_ordersn);
		btn = (Button) findViewById(R.id.suredan2_btn);
		rl2 = (RelativeLayout) findViewById(R.id.suredan2_rl2);
		rl4 = (RelativeLayout) findViewById(R.id.suredan2_rl4);
		rl7 = (RelativeLayout) findViewById(R.id.suredan2_rl7);
		rl8 = (RelativeLayout) findViewById(R.id.suredan2_rl8);
		
		ivLeft.setOnClickListener(this);
		btn.setOnClickListener(this);
	}
	
	private void initData() {
		
		// The loop keeps scanning after a match, so the last saved address whose id equals the
		// user's address id is the one used. With no match the field stays null.
		for(int i = 0;i<MainActivity.instance.addresss.size();i++){
			if(MainActivity.instance.addresss.get(i).getAddressId().equals(MainActivity.instance.userInfo.getAddressId())){
				address = MainActivity.instance.addresss.get(i);
			}
		}
		if(MainActivity.instance.good != null){
			good = MainActivity.instance.good;
			// A single good becomes a one-line order with quantity "1", priced from the good's
			// shop and market prices.
			GouWu gouwu = new GouWu(null,null, good.getGoodsId(), good.getGoodsName(), "1", good.getShopPrice(), good.getMarketPrice(), good.getGoodsThumb(), 1);
			goumais.add(gouwu);
		}else{
			goumais = MainActivity.instance.goumais;
		}
		
		adapter = new SureDanAdapter(this);
		adapter.setDatas(goumais);
		lv.setAdapter(adapter);
		
		// The total is copied into this view, and payJiFen and setBundle later read it back from
		// here instead of from SureDanActivity.
		tvTotalMoney.setText(SureDanActivity.instance.totalMoney);
		tvOrderSn.setText(SureDanActivity.instance.orderSn);
		pay = SureDanActivity.instance.pay;
		shipping = SureDanActivity.instance.shipping;
		// An id can equal only one of these literals, so at most one pay row is made visible. Any
		// other id leaves all four rows as the layout sets them.
		if(SureDanActivity.instance.pay.getPayId().equals("2")){
			rl2.setVisibility(View.VISIBLE);
		}if(SureDanActivity.instance.pay.getPayId().equals("4")){
			rl4.setVisibility(View.VISIBLE);
		}if(SureDanActivity.instance.pay.getPayId().equals("7")){
			rl7.setVisibility(View.VISIBLE);
		}if(SureDanActivity.instance.pay.getPayId().equals("8")){
			rl8.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suredan2_iv_left:
			finish();
			break;
		case R.id.suredan2_btn:
			// Only ids "2" and "4" reach PayResultActivity. Ids "7" and "8" open other screens
			// with a null bundle, and any other id does nothing.
			if(pay.getPayId().equals("2")){
				payYinHang();
			}if(pay.getPayId().equals("4")){
				payJiFen();
			}if(pay.getPayId().equals("7")){
				openActivity(PayActivity.class, null);
			}if(pay.getPayId().equals("8")){
				openActivity(PayDemoActivity.class, null);
			}
			break;
		default:
			break;
		}
	}
	
	protected void payYinHang() {
		setBundle();
		openActivity(PayResultActivity.class, bundle);
	}
	protected void payJiFen() {
		// 5000 is the HttpUtils timeout in milliseconds. The amount, order number and pay id are
		// sent as UTF-8 form fields.
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("order_amount",tvTotalMoney.getText().toString());
		params.addBodyParameter("order_sn",SureDanActivity.instance.orderSn);
		params.addBodyParameter("pay_id",pay.getPayId());
		http.send(HttpRequest.HttpMethod.POST, "https://shop.example/json/order.php?action=pay", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request still leads to the result screen, so the user always sees the
				// order details alongside the failure text.
				setBundle();
				bundle.putString("pay_result", "支 付 失 败!");
				openActivity(PayResultActivity.class, bundle);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 回答的 pay_status 为 2 (已付款) 才是付成功, 否则后台没有收款
				String payStatus = null;
				try {
					// A reply that is not JSON, or has no pay_status, leaves payStatus null and is
					// shown as failure. A numeric 2 is returned by getString as "2" and counts as
					// paid.
					payStatus = new JSONObject(responseInfo.result).getString("pay_status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setBundle();
				bundle.putString("pay_result", "2".equals(payStatus) ? "支 付 成 功!" : "支 付 失 败!");
				openActivity(PayResultActivity.class, bundle);
			}
		});
	}
	/**
	 * Builds a new Bundle each time, so a result added by an earlier call does not remain. The
	 * keys match those PayResultActivity reads.
	 */
	private void setBundle() {
		bundle =  new Bundle();
		bundle.putString("order_sn",SureDanActivity.instance.orderSn);
		bundle.putString("total_money",tvTotalMoney.getText().toString());
		bundle.putString("pay_name",pay.getPayName());
		bundle.putString("shipping_name",shipping.getShippingName());
		bundle.putString("address",address.getAddress());
		bundle.putString("consignee",address.getConsignee());
		bundle.putString("mobile",address.getMobile());
	}
}
