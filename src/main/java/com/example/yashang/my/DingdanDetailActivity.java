/*
 * Shows one order passed in the launching intent under "detail": its status and hint text, its
 * order number and a list of its goods. The activity publishes itself through the static instance
 * so DingDanDetailAdapter can read isShow. It also copies the goods into
 * MainActivity.instance.goumais as GouWu entries. Four check boxes act as a single choice of
 * payment method, and each stores a Pay in pay. The buy button walks goumais and stops at a
 * missing or high price; otherwise it needs a chosen payment before opening SureDan22Activity.
 */
package com.example.yashang.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.MyListView;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.example.yashang.main.Pay;
import com.example.yashang.main.SureDan22Activity;
import com.example.yashang.statement.GouWu;

import java.util.List;

public class DingdanDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set in onCreate before the adapter is built, so it always points at the most recently
	 * created detail screen.
	 */
	public static DingdanDetailActivity instance;
	private DingDan dingdan;
	private TextView tvState, tvOrdernumber, tvTip, tvName, tvPhone, tvAddress, tvZhifuStyle;
	private ImageView ivLeft;
	private CheckBox cbJfen, cbYilian, cbWeixin, cbZhifubao;
	private Button btnCancle, btnGoumai;
	private MyListView lv;
	private DingDanDetailAdapter adapter;
	/**
	 * Read by every goods row to show or hide its comment button. It is set to true only in the
	 * "收货确认" status branch.
	 */
	public boolean isShow = false;

	private LinearLayout taskBar;

	/**
	 * Stays null until a payment box is checked. Unchecking a box does not reset it.
	 */
	public Pay pay = null;
	/**
	 * Holds the fee without the fullwidth yen sign. It stays null when the fee text has no such
	 * sign.
	 */
	public String totalMoney;
	public Address address;
	public String orderSn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtity_dingdan_detail);
		// Must come before initData, because the adapter rows read instance.isShow.
		instance = this;
		initView();
		initData();
	}

	private void initView() {
		ivLeft = (ImageView) findViewById(R.id.detail_iv_left);
		tvState = (TextView) findViewById(R.id.detail_tv_state);
		tvOrdernumber = (TextView) findViewById(R.id.detail_tv_ordernumber);
		tvTip = (TextView) findViewById(R.id.detail_tv_tip);
		tvName = (TextView) findViewById(R.id.detail_tv_name);
		tvPhone = (TextView) findViewById(R.id.detail_tv_phone);
		tvAddress = (TextView) findViewById(R.id.detail_tv_address);
		tvZhifuStyle = (TextView) findViewById(R.id.detail_tv_zhifu_style);

		cbJfen = (CheckBox) findViewById(R.id.detail_cb_jifen);
		cbYilian = (CheckBox) findViewById(R.id.detail_cb_yinlian);
		cbWeixin = (CheckBox) findViewById(R.id.detail_cb_weixin);
		cbZhifubao = (CheckBox) findViewById(R.id.detail_cb_zhifubao);

		btnCancle = (Button) findViewById(R.id.detail_btn_cancle);
		btnGoumai = (Button) findViewById(R.id.detail_btn_goumai);

		lv = (MyListView) findViewById(R.id.detail_lv);

		taskBar = (LinearLayout) findViewById(R.id.detail_task_bar);

		ivLeft.setOnClickListener(this);
		cbJfen.setOnCheckedChangeListener(listenerJ);
		cbYilian.setOnCheckedChangeListener(listenerY);
		cbWeixin.setOnCheckedChangeListener(listenerW);
		cbZhifubao.setOnCheckedChangeListener(listenerZ);
		btnCancle.setOnClickListener(this);
		btnGoumai.setOnClickListener(this);
	}

	private void initData() {
		// The shared list is emptied first so it holds only this order's goods and no entries from
		// an earlier screen.
		MainActivity.instance.goumais.clear();
		dingdan = (DingDan) getIntent().getExtras().getSerializable("detail");

		if (dingdan.getTotalFee().contains("￥")) {
			totalMoney = dingdan.getTotalFee().replace("￥", "");
		}

		orderSn = dingdan.getOrderSn();

		// Built from the views' text as it stands now, before any view has been filled from the
		// order.
		address = new Address(null, null, null, tvName.getText().toString(), null, null, null, null, null,
				tvAddress.getText().toString(), null, null, tvPhone.getText().toString(), null, null, null, null, null,
				null, 0);

		// Uses the same status order as the order list, and the first match wins. Only the unpaid
		// branch shows the task bar with the cancel and buy buttons. isShow is settled here,
		// before the adapter is attached below, so every row binds with its final value.
		if (dingdan.getOrderStatus().contains("未付款")) {
			tvState.setText("未付款");
			tvTip.setText("温馨提示：您的订单未付款，乐选商城祝您购物愉快");
			taskBar.setVisibility(View.VISIBLE);
			isShow = false;
		} else if (dingdan.getOrderStatus().contains("已付款") && dingdan.getOrderStatus().contains("未发货")) {
			tvState.setText("未发货");
			tvTip.setText("温馨提示：您的订单未发货，乐选商城祝您购物愉快");
			isShow = false;
		} else if (dingdan.getOrderStatus().contains("配货中")) {
			tvState.setText("配货中");
			tvTip.setText("温馨提示：您的订单配货中，乐选商城祝您购物愉快");
			isShow = false;
		} else if (dingdan.getOrderStatus().contains("已发货")) {
			tvState.setText("收货确认");
			tvTip.setText("温馨提示：请确认您已收货，乐选商城祝您购物愉快");
			isShow = false;
		} else if (dingdan.getOrderStatus().contains("收货确认")) {
			tvState.setText("已完成");
			tvTip.setText("温馨提示：您的订单已完成，乐选商城祝您购物愉快");
			isShow = true;
		}
		tvOrdernumber.setText(dingdan.getOrderSn());

		List<MyGoodslist> myGoodslists = dingdan.getGoodslists();
		adapter = new DingDanDetailAdapter(this);
		adapter.setDatas(myGoodslists);
		lv.setAdapter(adapter);

		// Adds one GouWu per goods item, in list order, carrying the item's id, name, quantity,
		// price and thumbnail.
		for (int i = 0; i < myGoodslists.size(); i++) {
			MyGoodslist myGoodslist = myGoodslists.get(i);
			GouWu gouwu = new GouWu(null, null, myGoodslist.getGoodsId(), myGoodslist.getGoodsName(),
					myGoodslist.getGoodsNumber(), myGoodslist.getGoodsPrice(), null, myGoodslist.getGoodsThumb(), 0);
			MainActivity.instance.goumais.add(gouwu);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_iv_left:
			finish();
			break;
		case R.id.detail_btn_cancle:
			finish();
			break;
		case R.id.detail_btn_goumai:
			if (MainActivity.instance.goumais != null) {
				// Every item passed the checks: a payment method is still required
				for (int i = 0; ; i++) {
					if (i >= MainActivity.instance.goumais.size()) {
						// Reached only after every item has passed both price checks. With an
						// empty goumais it is reached on the first step.
						if (pay == null) {
							Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
							break;
						}
						openActivity(SureDan22Activity.class, null);
						break;
					}
					// A null price ends the loop with no message and no navigation.
					if (MainActivity.instance.goumais.get(i).getShopPrice() == null) {
						break;
					}
					// For example, prices "100" then "2500" stop at index 1 with the sold-out
					// toast. A non-numeric price makes parseFloat throw NumberFormatException.
					if (Float.parseFloat(MainActivity.instance.goumais.get(i).getShopPrice()) > 2000) {
						Toast.makeText(this, "您所购买的商品已被抢购一空", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 选中积分监听
	private OnCheckedChangeListener listenerJ = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking the other boxes fires their listeners with isChecked false, which do
			// nothing, so the four boxes behave as one choice. Re-checking the box that is already
			// checked fires no event.
			if (isChecked) {
				cbJfen.setChecked(true);
				cbYilian.setChecked(false);
				cbWeixin.setChecked(false);
				cbZhifubao.setChecked(false);
				tvZhifuStyle.setText("积分支付");
				// Replaces any earlier choice, so the last box checked decides pay.
				pay = new Pay("4", "积分支付", null, null, null, null, null);
			}
		}
	};

	// 选中银联监听
	private OnCheckedChangeListener listenerY = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Follows the same pattern as the points listener, with its own label and Pay values.
			if (isChecked) {
				cbJfen.setChecked(false);
				cbYilian.setChecked(true);
				cbWeixin.setChecked(false);
				cbZhifubao.setChecked(false);
				tvZhifuStyle.setText("银行转账");
				pay = new Pay("2", "银行转账", null, null, null, null, null);
			}
		}
	};

	// 选中微信监听
	private OnCheckedChangeListener listenerW = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				cbJfen.setChecked(false);
				cbYilian.setChecked(false);
				cbWeixin.setChecked(true);
				cbZhifubao.setChecked(false);
				tvZhifuStyle.setText("微信支付");
				pay = new Pay("7", "微信支付", null, null, null, null, null);
			}

		}
	};

	// 选中支付宝监听
	private OnCheckedChangeListener listenerZ = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				cbJfen.setChecked(false);
				cbYilian.setChecked(false);
				cbWeixin.setChecked(false);
				cbZhifubao.setChecked(true);
				tvZhifuStyle.setText("支付宝");
				pay = new Pay("8", "支付宝", null, null, null, null, null);
			}
		}
	};

}
