/*
 * Confirms an order before it is placed. It builds the item list from either a single good or the
 * cart held on MainActivity.instance, shows the default address, and starts three independent
 * requests for the shipping fee, payment methods and shipping methods. SureDanStatusActivity reads
 * pays and shippings through the static instance field and writes the user's pay, shipping and mj
 * choices back to it. onRestart copies those choices into the labels on return. The pay button
 * then posts either separate fields or one JSON string, depending on where, and opens
 * SureDan2Activity once an order_sn comes back.
 */
package com.example.yashang.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.JsonUtils;
import com.example.yashang.MyListView;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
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

public class SureDanActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivLeft;
	private MyListView lv;
	private SureDanAdapter adapter;
	private Bundle bundle;
	private Good good;
	private String goodsId;
	private String where;
	private List<GouWu> goumais = new ArrayList<GouWu>();
	public List<Pay> pays = new ArrayList<Pay>();
	public List<Shipping> shippings = new ArrayList<Shipping>();
	private TextView tvPeople, tvPhone, tvAddress;
	/**
	 * Points at the most recently created instance, so SureDanStatusActivity can read the loaded
	 * lists and store the user's selections.
	 */
	public static SureDanActivity instance;
	private RelativeLayout rlAddress, rlZf, rlMj, rlPs;
	private TextView tvZf, tvMj, tvPs;
	private ImageView ivZf, ivMj, ivPs;
	private TextView tvTotalPrice, tvYunfei, tvTotalMoney;
	/**
	 * pay, shipping and mj are filled in by SureDanStatusActivity, not by this class; the pay
	 * button sends nothing while pay or shipping is null.
	 */
	public Pay pay;
	public Shipping shipping;
	private Button btnZf;
	/**
	 * Set from the order_sn field of an order response; a non-null value is what lets the user go
	 * on to SureDan2Activity.
	 */
	public String orderSn = null;
	private String payStatus = null;
	public String mj;
	private String fee;
	/**
	 * Total including shipping, kept as the exact string shown in tvTotalMoney after the fee
	 * response.
	 */
	public String totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_dingdan);
		// Must be set before the picker screen can open, since that screen dereferences instance
		// in its own onCreate.
		instance = this;
		initView();
		initData();
	}

	private void initView() {
		ivLeft = (ImageView) findViewById(R.id.sure_dingdan_iv_left);
		lv = (MyListView) findViewById(R.id.sure_dingdan_lv);
		rlAddress = (RelativeLayout) findViewById(R.id.sure_dingdan_rl_address);
		tvPeople = (TextView) findViewById(R.id.sure_dingdan_people);
		tvPhone = (TextView) findViewById(R.id.sure_dingdan_phone);
		tvAddress = (TextView) findViewById(R.id.sure_dingdan_address);
		rlZf = (RelativeLayout) findViewById(R.id.sure_dingdan_rl_zf);
		rlMj = (RelativeLayout) findViewById(R.id.sure_dingdan_rl_mj);
		rlPs = (RelativeLayout) findViewById(R.id.sure_dingdan_rl_ps);
		tvZf = (TextView) findViewById(R.id.sure_dingdan_tv_zf);
		tvMj = (TextView) findViewById(R.id.sure_dingdan_tv_mj);
		tvPs = (TextView) findViewById(R.id.sure_dingdan_tv_ps);
		ivZf = (ImageView) findViewById(R.id.sure_dingdan_iv_zf);
		ivMj = (ImageView) findViewById(R.id.sure_dingdan_iv_mj);
		ivPs = (ImageView) findViewById(R.id.sure_dingdan_iv_ps);
		tvTotalPrice = (TextView) findViewById(R.id.sure_dingdan_tv_totalprice);
		tvYunfei = (TextView) findViewById(R.id.sure_dingdan_tv_yunfei);
		tvTotalMoney = (TextView) findViewById(R.id.sure_dingdan_tv_totalmoney);
		btnZf = (Button) findViewById(R.id.sure_dingdan_btn_zf);
		rlAddress.setOnClickListener(this);
		tvPeople.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		rlZf.setOnClickListener(this);
		rlMj.setOnClickListener(this);
		rlPs.setOnClickListener(this);
		ivZf.setOnClickListener(this);
		ivMj.setOnClickListener(this);
		ivPs.setOnClickListener(this);
		btnZf.setOnClickListener(this);
	}

	private void initData() {
		bundle = new Bundle();
		adapter = new SureDanAdapter(this);
		Bundle bundle = getIntent().getExtras();
		where = bundle.getString("where");
		if (where.equals("GoodActivity")) {
			// Without a selected good there is nothing to order, so the screen closes before any
			// request is sent.
			if (MainActivity.instance.good == null) {
				finish();
				return;
			}
			good = MainActivity.instance.good;
			// The single good is wrapped in a GouWu so the adapter renders it the same way as a
			// cart entry.
			GouWu gouwu = new GouWu(null, null, good.getGoodsId(),
					good.getGoodsName(), "1", good.getShopPrice(),
					good.getMarketPrice(), good.getGoodsThumb(), 1);
			goumais.add(gouwu);
		} else {
			// In cart mode the list is shared with MainActivity, not copied, so the clear in
			// onDestroy empties this list too.
			goumais = MainActivity.instance.goumais;
		}
		// The fee request sends every good id under the repeated key goods_list[]; the 5000 passed
		// to HttpUtils is its timeout in milliseconds.
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams("UTF-8");
		for (int i = 0; i < goumais.size(); i++) {
			params.addBodyParameter("goods_list[]", goumais.get(i).getGoodsId());
		}
		http.send(HttpRequest.HttpMethod.POST,
				"http://shop.example/json/order.php?action=shipping_fee",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response body is taken as the bare fee text, for example "10".
						fee = responseInfo.result;
						tvTotalPrice.setText(MainActivity.instance.totalPrice
								+ "");
						tvYunfei.setText(fee);
						// Worked case: totalPrice 99.5 and fee "10" give money 109.5, shown as
						// "109.5". An empty fee leaves the total equal to totalPrice. A non-empty
						// fee must be numeric, because Float.parseFloat throws on anything else.
						float money = MainActivity.instance.totalPrice;
						if (!tvYunfei.getText().toString().equals("")) {
							money = MainActivity.instance.totalPrice
									+ Float.parseFloat(tvYunfei.getText()
											.toString());
						}

						tvTotalMoney.setText(money + "");
						totalMoney = tvTotalMoney.getText().toString();
					}

				});
		// The adapter is bound at once without waiting for any response, since the item list is
		// already known locally.
		adapter.setDatas(goumais);
		lv.setAdapter(adapter);
		// Picks the address whose id matches the user's default address id. With no match the
		// three labels keep their layout text, and with several matches the last one wins.
		for (int i = 0; i < MainActivity.instance.addresss.size(); i++) {
			if (MainActivity.instance.addresss.get(i).getAddressId()
					.equals(MainActivity.instance.userInfo.getAddressId())) {
				tvPeople.setText(MainActivity.instance.addresss.get(i)
						.getConsignee());
				tvPhone.setText(MainActivity.instance.addresss.get(i)
						.getMobile());
				tvAddress
						.setText(MainActivity.instance.addresss.get(i)
								.getAddress());
			}
		}
		InternetServiceXutils.getDataUserXutis(
				"http://shop.example/json/order.php?action=pay_list",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Replaces the list created with the field; until this response arrives
						// the payment picker shows nothing.
						pays = JsonUtils.getPay(responseInfo.result);
						for (int i = 0; i < pays.size(); i++) {
							// Entries with pay id "7" are dropped. The i-- after removal keeps the
							// index on the element that slid into the removed slot, so consecutive
							// matches are all removed.
							if (pays.get(i).getPayId().equals("7")) {
								pays.remove(pays.get(i--));
							}
						}
					}
				});
		InternetServiceXutils.getDataUserXutis(
				"http://shop.example/json/order.php?action=shipping",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Replaces the shipping list wholesale; the picker reads it when opened,
						// so a tap before this arrives sees an empty list.
						shippings = JsonUtils.getShipping(responseInfo.result);
					}
				});
	}

	@Override
	protected void onRestart() {
		// Runs when returning from SureDanStatusActivity and copies whatever that screen stored on
		// instance into the labels; null fields leave their labels unchanged.
		if (pay != null) {
			tvZf.setText(pay.getPayName());
		}
		if (shipping != null) {
			tvPs.setText(shipping.getShippingName());
		}
		if (mj != null) {
			tvMj.setText(mj);
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared purchase state on MainActivity so the next order starts with no items,
		// no selected good and a zero total.
		MainActivity.instance.goumais.clear();
		MainActivity.instance.good = null;
		MainActivity.instance.totalPrice = 0;
	}

	@Override
	public void onClick(View view) {
		// A fresh bundle per click carries which picker to open: 1 for payment, 2 for the buyer
		// message, 3 for shipping.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.sure_dingdan_iv_left:
			finish();
			break;
		case R.id.sure_dingdan_rl_address:
		case R.id.sure_dingdan_people:
		case R.id.sure_dingdan_phone:
		case R.id.sure_dingdan_address:
			// The address cannot be edited here; the toast sends the user to another screen to
			// change the default address.
			Toast.makeText(this, "请到我的界面进行默认地址修改", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.sure_dingdan_rl_zf:
		case R.id.sure_dingdan_iv_zf:
			bundle.putInt("which", 1);
			openActivity(SureDanStatusActivity.class, bundle);
			break;
		case R.id.sure_dingdan_rl_mj:
		case R.id.sure_dingdan_iv_mj:
			bundle.putInt("which", 2);
			openActivity(SureDanStatusActivity.class, bundle);
			break;
		case R.id.sure_dingdan_rl_ps:
		case R.id.sure_dingdan_iv_ps:
			bundle.putInt("which", 3);
			openActivity(SureDanStatusActivity.class, bundle);
			break;
		case R.id.sure_dingdan_btn_zf:
			// Both selections are required; each missing one shows its own toast and stops before
			// any request is made.
			if (pay == null) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			if (shipping == null) {
				Toast.makeText(this, "请选择配送方式", Toast.LENGTH_SHORT).show();
				break;
			}
			// tvTotalPrice gets its value from the fee response; while its text is empty nothing
			// is sent and no message is shown.
			if (!tvTotalPrice.getText().toString().equals("")) {
				HttpUtils http = new HttpUtils(5000);
				RequestParams params = new RequestParams("UTF-8");
				// A single good is posted as separate form fields, with goods_num fixed at "1" and
				// the amounts taken from the displayed labels.
				if (where.equals("GoodActivity")) {
					params.addBodyParameter("user_id",
							MainActivity.instance.userInfo.getUserId());
					params.addBodyParameter("address_id",
							MainActivity.instance.userInfo.getAddressId());
					params.addBodyParameter("goods_id", good.getGoodsId());
					params.addBodyParameter("goods_num", "1");
					params.addBodyParameter("shipping_id",
							shipping.getShippingId());
					params.addBodyParameter("shipping_name",
							shipping.getShippingName());
					params.addBodyParameter("pay_id", pay.getPayId());
					params.addBodyParameter("pay_name", pay.getPayName());
					// to_buyer is the tvMj label text, which holds the buyer message once
					// onRestart has copied one in.
					params.addBodyParameter("to_buyer", tvMj.getText()
							.toString());
					params.addBodyParameter("order_amount", tvTotalMoney
							.getText().toString());
					params.addBodyParameter("goods_amount", tvTotalPrice
							.getText().toString());
					http.send(
							HttpRequest.HttpMethod.POST,
							"http://shop.example/json/order.php?action=done2",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(SureDanActivity.this,
											"获取信息失败", Toast.LENGTH_SHORT)
											.show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									JSONObject data;
									try {
										// If parsing fails, orderSn keeps its previous value,
										// which is null unless an earlier order on this screen
										// succeeded.
										data = new JSONObject(responseInfo.result);
										orderSn = data.getString("order_sn");
										payStatus = data
												.getString("pay_status");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (orderSn != null) {
										Bundle bundle = new Bundle();
										bundle.putString("order_sn", orderSn);
										bundle.putString("pay_status",
												payStatus);
										openActivity(SureDan2Activity.class,
												null);
									} else {
										Toast.makeText(SureDanActivity.this,
												"获取信息失败", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
				} else {
					// cart order: the whole order is sent as one JSON string
					StringBuffer sb = new StringBuffer();
					sb.append("{");
					sb.append("\"user_id\":\""
							+ MainActivity.instance.userInfo.getUserId()
							+ "\",");
					sb.append("\"address_id\":\""
							+ MainActivity.instance.userInfo.getAddressId()
							+ "\",");
					// cat_id maps each cart entry's position to its rec id, with a comma after
					// every pair except the last. Two entries r1 and r2 give {"0":"r1","1":"r2"},
					// and an empty cart gives {}.
					sb.append("\"cat_id\":{");
					for (int i = 0; i < MainActivity.instance.goumais.size(); i++) {
						if (i < MainActivity.instance.goumais.size() - 1) {
							sb.append("\""
									+ i
									+ "\":\""
									+ MainActivity.instance.goumais.get(i)
											.getRecId() + "\",");
						} else {
							sb.append("\""
									+ i
									+ "\":\""
									+ MainActivity.instance.goumais.get(i)
											.getRecId() + "\"");
						}
					}
					sb.append("},");
					sb.append("\"shipping_id\":\"" + shipping.getShippingId()
							+ "\",");
					sb.append("\"shipping_name\":\""
							+ shipping.getShippingName() + "\",");
					sb.append("\"pay_id\":\"" + pay.getPayId() + "\",");
					sb.append("\"pay_name\":\"" + pay.getPayName() + "\",");
					// Only the buyer message goes through JSONObject.quote, which adds the
					// surrounding quotes and escapes quotes and backslashes in the typed text; the
					// other values are placed between literal quotes as they are.
					sb.append("\"to_buyer\":"
							+ JSONObject.quote(tvMj.getText().toString())
							+ ",");
					sb.append("\"order_amount\":\"" + tvTotalMoney.getText()
							+ "\",");
					sb.append("\"goods_amount\":\"" + tvTotalPrice.getText()
							+ "\"");
					sb.append("}");
					// The whole object travels as the single form field order.
					params.addBodyParameter("order", sb.toString());
					http.send(
							HttpRequest.HttpMethod.POST,
							"http://shop.example/json/order.php?action=done_a",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(SureDanActivity.this,
											"获取信息失败", Toast.LENGTH_SHORT)
											.show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									JSONObject data;
									try {
										data = new JSONObject(responseInfo.result);
										orderSn = data.getString("order_sn");
										payStatus = data
												.getString("pay_status");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (orderSn != null) {
										openActivity(SureDan2Activity.class,
												null);
									} else {
										Toast.makeText(SureDanActivity.this,
												"获取信息失败", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
				}
			}
			break;
		}
	}
}
