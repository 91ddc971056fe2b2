/*
 * Shows the profile tab: the logged-in user's name, avatar and badge counts of orders by status,
 * or a logged-out placeholder, and routes each entry to a MainActivity screen. Login state is read
 * from MainActivity.instance.userInfo each time. initData runs on creation and again on every
 * resume, so a login made elsewhere appears when the tab returns. The order counts come from one
 * asynchronous request whose callback refills the status lists and badge texts. Clicks that need
 * an account open LoginActivity when no user is stored.
 */
package com.example.yashang.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.Constant;
import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ImageView ivHead;
	private ImageView ivFukuan;
	private ImageView ivFahuo;
	private ImageView ivPinglun;	private TextView tvMeeageFukuan;
	private TextView tvMeeageFahuo;
	private TextView tvMeeagePinglun;
	private TextView tvMeeageDingdan;
	private TextView tvSetting;
	private TextView tvGeren;
	private TextView tvShoucang;
	private TextView tvLishi;
	private TextView tvDizhi;
	private TextView tvKefu;
	private TextView tvTuihuan;
	private TextView tvYue;
	private TextView tvUserName; 
	private ImageView ivDingdan;
	/**
	 * Copy of the shared login state taken in initData; null means logged out.
	 */
	private UserInfo userInfo = null;
	/**
	 * All orders plus the subsets awaiting payment, awaiting shipment, and shipped or confirmed;
	 * the subsets are rebuilt on every order reply.
	 */
	private List<DingDan> dingdans = new ArrayList<DingDan>();
	private List<DingDan> fukuans = new ArrayList<DingDan>();
	private List<DingDan> fahuos = new ArrayList<DingDan>();
	private List<DingDan> pingluns = new ArrayList<DingDan>();
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from a container are not applied to the root
		// view.
		view = inflater.inflate(R.layout.inflate_fragment_my, null);
		initView();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on each return to this fragment, so a login or logout made on another screen
		// is shown.
		initData();
	}

	private void initView() {
		ivHead = (ImageView) view.findViewById(R.id.my_iv_head);
		ivFukuan = (ImageView) view.findViewById(R.id.my_iv_message_fukuan);
		ivFahuo = (ImageView) view.findViewById(R.id.my_iv_message_fahuo);
		ivPinglun = (ImageView) view.findViewById(R.id.my_iv_message_pinglun);
		ivDingdan = (ImageView) view.findViewById(R.id.my_iv_message_dingdan);
		tvMeeageFukuan = (TextView) view.findViewById(R.id.my_tv_message_fukuan);
		tvMeeageFahuo = (TextView) view.findViewById(R.id.my_tv_message_fahuo);
		tvMeeagePinglun = (TextView) view.findViewById(R.id.my_tv_message_pinglun);
		tvMeeageDingdan = (TextView) view.findViewById(R.id.my_tv_message_dingdan);
		tvSetting = (TextView) view.findViewById(R.id.my_tv_setting);
		tvGeren = (TextView) view.findViewById(R.id.my_tv_geren);
		tvShoucang = (TextView) view.findViewById(R.id.my_tv_shoucang);
		tvLishi = (TextView) view.findViewById(R.id.my_tv_lishi);
		tvDizhi = (TextView) view.findViewById(R.id.my_tv_dizhi);
		tvKefu = (TextView) view.findViewById(R.id.my_tv_kefu);
		tvTuihuan = (TextView) view.findViewById(R.id.my_tv_tuihuan);
		tvYue = (TextView) view.findViewById(R.id.my_tv_yue);
		tvUserName = (TextView) view.findViewById(R.id.my_tv_username);

		ivHead.setOnClickListener(this);
		ivFukuan.setOnClickListener(this);
		ivFahuo.setOnClickListener(this);
		ivPinglun.setOnClickListener(this);
		ivDingdan.setOnClickListener(this);
		tvSetting.setOnClickListener(this);
		tvGeren.setOnClickListener(this);
		tvShoucang.setOnClickListener(this);
		tvLishi.setOnClickListener(this);
		tvDizhi.setOnClickListener(this);
		tvKefu.setOnClickListener(this);
		tvTuihuan.setOnClickListener(this);
		tvYue.setOnClickListener(this);
	}

	private void initData() {
		userInfo = MainActivity.instance.userInfo;
		if (userInfo != null) {
			tvUserName.setText(userInfo.getUserName());
			
			BitmapUtils bUtils = new BitmapUtils(getActivity());
			bUtils.configDefaultLoadingImage(R.drawable.shang_ya_gou);
			// The avatar URL is the prefix constant, then the user id, then the suffix constant;
			// the default image shows while it loads.
			bUtils.display(ivHead, Constant.Internet.URL_HEADPICTURE_TOP + userInfo.getUserId() + Constant.Internet.URL_HEADPICTURE_BOTTOM);
			
			InternetServiceXutils.getDataUserXutis("http://shop.example/json/order.php?action=orders&user_id=" + MainActivity.instance.userInfo.getUserId(), new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dingdans = JsonUtils.getDingDan(responseInfo.result);
					// Cleared first because initData runs on every resume; without this the counts
					// would grow across refreshes.
					fukuans.clear();
					fahuos.clear();
					pingluns.clear();
					// Each bucket is tested separately on the status text, so one order can count
					// in more than one bucket, and every order counts in the total. Example: a
					// status containing both 已付款 and 未发货 goes to fahuos, and also to pingluns if
					// it contains 已发货 or 收货确认.
					for (int i = 0; i < dingdans.size(); i++) {
						DingDan dingdan = dingdans.get(i);
						if (dingdan.getOrderStatus().contains("未付款")) {
							fukuans.add(dingdan);
						}
					}
					for (int i = 0; i < dingdans.size(); i++) {
						DingDan dingdan = dingdans.get(i);
						if (dingdan.getOrderStatus().contains("已付款") && dingdan.getOrderStatus().contains("未发货")) {
							fahuos.add(dingdan);
						}
					}
					for (int i = 0; i < dingdans.size(); i++) {
						DingDan dingdan = dingdans.get(i);
						if (dingdan.getOrderStatus().contains("收货确认") || dingdan.getOrderStatus().contains("已发货")) {
							pingluns.add(dingdan);
						}
					}
					tvMeeageFukuan.setText(fukuans.size() + "");
					tvMeeageFahuo.setText(fahuos.size() + "");
					tvMeeagePinglun.setText(pingluns.size() + "");
					tvMeeageDingdan.setText(dingdans.size() + "");

					// Badges are hidden in the logged-out branch, so they must be shown again once
					// counts arrive.
					tvMeeageFukuan.setVisibility(View.VISIBLE);
					tvMeeageFahuo.setVisibility(View.VISIBLE);
					tvMeeagePinglun.setVisibility(View.VISIBLE);
					tvMeeageDingdan.setVisibility(View.VISIBLE);
				}
			});
		} else {
			// Resets the name and avatar and hides the badges, since an earlier logged-in refresh
			// may have filled them.
			tvUserName.setText("未登录");
			ivHead.setImageResource(R.drawable.my_head);
			tvMeeageFukuan.setVisibility(View.GONE);
			tvMeeageFahuo.setVisibility(View.GONE);
			tvMeeagePinglun.setVisibility(View.GONE);
			tvMeeageDingdan.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_tv_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(intent);
			break;
		// The avatar opens the login screen only when logged out; when a user is stored it does
		// nothing.
		case R.id.my_iv_head:
			if (MainActivity.instance.userInfo == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		// The four order entries, history and customer service switch screens without checking for
		// a logged-in user.
		case R.id.my_iv_message_fukuan:
			MainActivity.instance.toFuKuanFragment();
			break;
		case R.id.my_iv_message_fahuo:
			MainActivity.instance.toFaHuoFragent();
			break;
		case R.id.my_iv_message_pinglun:
			MainActivity.instance.toPingLunFragent();
			break;
		case R.id.my_iv_message_dingdan:
			MainActivity.instance.toDingDanFragent();
			break;
		// Personal info, favourites, addresses, returns and balance need a user; without one they
		// open LoginActivity instead.
		case R.id.my_tv_geren:
			if (MainActivity.instance.userInfo!=null) {
				MainActivity.instance.toMyselfFragent();
			}else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_tv_shoucang:
			if (MainActivity.instance.userInfo!=null) {
				MainActivity.instance.toShoucangFragent();
			}else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_tv_lishi:
			MainActivity.instance.toHistoryFragent();
			break;
		case R.id.my_tv_dizhi:
			if (MainActivity.instance.userInfo!=null) {
				MainActivity.instance.toDizhiFragent();
			}else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_tv_kefu:
			MainActivity.instance.tokefuFragent();
			break;
		case R.id.my_tv_tuihuan:
			if (MainActivity.instance.userInfo!=null) {
				MainActivity.instance.toTuihuanFragent();
			}else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_tv_yue:
			if (MainActivity.instance.userInfo!=null) {
				MainActivity.instance.toYueFragent();
			}else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

}
