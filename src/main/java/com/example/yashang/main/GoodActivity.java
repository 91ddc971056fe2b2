/*
 * Shows one product, fetched by the "id" intent extra, with a product tab and a comment tab hosted
 * in the same frame, plus buttons for the heart icon, the cart, buying and sharing. onCreate binds
 * the views and then starts the product request. The parsed Good arrives in the good field
 * asynchronously, so each action checks it for null and shows the loading toast until it is there.
 * Login state is read from MainActivity.instance.userInfo: without it the cart is kept in the
 * local GouWuDao, and with it the server cart is queried and then posted to. Sharing opens a
 * bottom dialog whose icons route back through onClick to showShare.
 */
package com.example.yashang.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.Goods;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.my.LiShiDao;
import com.example.yashang.my.LoginActivity;
import com.example.yashang.my.ShouCangDao;
import com.example.yashang.statement.GouWu;
import com.example.yashang.statement.GouWuDao;
import com.example.yashang.statement.OpenHelper;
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

public class GoodActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView ivLeft;
	private ImageView ivRight;
	private ImageView ivLove;
	private TextView tvGood;
	private TextView tvComment;
	private TextView tvGoodBottom;
	private TextView tvCommentBottom;
	private LinearLayout taskbar;
	private FrameLayout fl;
	private Button btnGouwudai;
	private Button btnGoumai;

	private GoodGoodsFragment goodsFragment;
	private GoodCommentFragment commentFragment;
	private String id;
	public Good good;
	/**
	 * Rows loaded from ShouCangDao and LiShiDao in initData, compared against the product by goods
	 * id.
	 */
	private List<Goods> shoucnags = new ArrayList<Goods>();
	private List<Goods> lishis = new ArrayList<Goods>();
	private ImageView ivWX;
	private ImageView ivWXP;
	private ImageView ivQQ;
	private ImageView ivQQK;
	private ImageView ivSW;
	private PopupWindow popShare;
	/**
	 * Assigned in onCreate so other code can reach the running activity.
	 */
	public static GoodActivity instance;
	private ShouCangDao shouCangDao;
	private boolean isLove;
	private LiShiDao liShiDao;
	private boolean isLishi;
	/**
	 * Server cart parsed in the logged-in branch of setStatement.
	 */
	private List<GouWu> gouwus;
	/**
	 * Scratch flags for setStatement: each is set when a matching goods id is found and reset
	 * afterwards, so the next tap starts from false.
	 */
	private boolean isExist = false;
	private boolean isExistU = false;
	private Dialog dialog;
	/**
	 * Codes passed from the share-dialog clicks to showShare, which maps each one to a platform
	 * name.
	 */
	public static final int WX = 1;
	public static final int WXP = 2;
	public static final int QQ_2 = 3;
	public static final int QQK = 4;
	public static final int SW = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_good);
		instance = this;
		// Views must be bound before initData, which touches tvCommentBottom at once and ivLove in
		// its callback.
		intitView();
		initData();
	}

	private void intitView() {
		ivLeft = (ImageView) findViewById(R.id.good_iv_left);
		ivRight = (ImageView) findViewById(R.id.good_iv_right);
		ivLove = (ImageView) findViewById(R.id.good_iv_love);
		tvGood = (TextView) findViewById(R.id.good_tv_good);
		tvComment = (TextView) findViewById(R.id.good_tv_comment);
		tvGoodBottom = (TextView) findViewById(R.id.good_tv_good_bottom);
		tvCommentBottom = (TextView) findViewById(R.id.good_tv_comment_bottom);
		taskbar = (LinearLayout) findViewById(R.id.good_task_bar);
		fl = (FrameLayout) findViewById(R.id.good_fl);
		btnGouwudai = (Button) findViewById(R.id.good_btn_gouwudai);
		btnGoumai = (Button) findViewById(R.id.good_btn_goumai);
		tvGood.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		ivLove.setOnClickListener(this);
		btnGouwudai.setOnClickListener(this);
		btnGoumai.setOnClickListener(this);
	}

	private void initData() {
		// The product id comes from the launching intent's "id" extra and is reused later in the
		// share links.
		id = getIntent().getExtras().getString("id");
		goodsFragment = new GoodGoodsFragment();
		commentFragment = new GoodCommentFragment();
		tvCommentBottom.setVisibility(View.INVISIBLE);
		// The product tab is shown first, so toGoodGoodsFragment later finds it already added and
		// only re-shows it.
		getSupportFragmentManager().beginTransaction().replace(R.id.good_fl, goodsFragment).commit();
		InternetServiceXutils.getDataUserXutis("http://shop.example/json/index1.php?action=goods&id=" + id,
				new RequestCallBack<String>() {
					@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						// good stays null until this point, which is why the click handlers guard
						// on it.
						good = JsonUtils.getGood(json);
						liShiDao = LiShiDao.getLiShiDao(new OpenHelper(GoodActivity.this));
						lishis = liShiDao.findLiShi();
						// The product is saved to LiShiDao only if no stored row has the same
						// goods id, so reopening the same product adds no second row.
						for (int i = 0; i < lishis.size(); i++) {
							if (good.getGoodsId().equals(lishis.get(i).getGoodsId())) {
								isLishi = true;
							}
						}
						if (!isLishi) {
							Goods goods = new Goods(good.getGoodsId(), good.getGoodsName(), good.getGoodsThumb(),
									good.getMarketPrice(), good.getShopPrice(), null, null);
							liShiDao.saveLiShi(goods);
						}
						// Only for a logged-in user: if the user's ShouCangDao rows contain this
						// goods id, the heart switches to the xin12x drawable and isLove becomes
						// true; otherwise both keep their defaults.
						if (MainActivity.instance.userInfo != null) {
							shouCangDao = ShouCangDao.getShouCangDao(new OpenHelper(GoodActivity.this));
							shoucnags = shouCangDao.findShouCang(MainActivity.instance.userInfo.getUserId());
							for (int i = 0; i < shoucnags.size(); i++) {
								if (good.getGoodsId().equals(shoucnags.get(i).getGoodsId())) {
									ivLove.setImageResource(R.drawable.xin12x);
									isLove = true;
								}
							}
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					// A failed request leaves good null, so the actions keep showing the loading
					// toast.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.good_iv_left:
			finish();
			break;
		// Opens the share dialog; its icon clicks come back to this same method under the sharepop
		// ids below.
		case R.id.good_iv_right:
			showSharePopWindow();
			break;
		case R.id.good_tv_good:
			toGoodGoodsFragment();
			break;
		case R.id.good_tv_comment:
			toGoodCommentFragment();
			break;
		case R.id.good_btn_gouwudai:
			setStatement();
			break;
		case R.id.good_btn_goumai:
			// Buying needs a login; without userInfo the user is sent to LoginActivity instead.
			if (MainActivity.instance.userInfo != null) {
				if (good == null) {
					Toast.makeText(GoodActivity.this, "商品正在加载中...", Toast.LENGTH_SHORT).show();
				}
				if (good != null) {
					// The order screen gets the product and price through MainActivity.instance
					// fields rather than the intent; only the "where" extra travels in the bundle.
					MainActivity.instance.good = good;
					MainActivity.instance.totalPrice = Float.parseFloat(good.getShopPrice());
					// The shop price is parsed as a float: for example "2599.00" gives 2599 > 2000
					// and shows the sold-out toast, while "199.00" opens SureDanActivity.
					if (MainActivity.instance.totalPrice > 2000) {
						Toast.makeText(GoodActivity.this, "您所购买的商品已被抢购一空", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(GoodActivity.this, SureDanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("where", "GoodActivity");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}

			} else {
				Intent intent = new Intent(GoodActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.good_iv_love:
			if (MainActivity.instance.userInfo != null) {
				if (good == null) {
					Toast.makeText(GoodActivity.this, "商品正在加载中...", Toast.LENGTH_SHORT).show();
					break;
				}
				shouCangDao = ShouCangDao.getShouCangDao(new OpenHelper(GoodActivity.this));
				// The flag, the icon and the stored ShouCangDao row are changed together so that
				// they stay in step.
				if (isLove) {
					isLove = false;
					ivLove.setImageResource(R.drawable.xin22x);
					shouCangDao.deleteShouCang(good.getGoodsId());
				} else {
					isLove = true;
					ivLove.setImageResource(R.drawable.xin12x);
					Goods goods = new Goods(good.getGoodsId(), good.getGoodsName(), good.getGoodsThumb(),
							good.getMarketPrice(), good.getShopPrice(), null, null);
					shouCangDao.saveShouCang(goods, MainActivity.instance.userInfo.getUserId());
				}
			} else {
				Intent intent = new Intent(GoodActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		// These ids exist only inside the share dialog's view, so dialog has already been created
		// when they arrive; it is closed before the share UI opens.
		case R.id.sharepop_iv_wx:
			dialog.dismiss();
			showShare(WX);
			break;
		case R.id.sharepop_iv_wxp:
			dialog.dismiss();
			showShare(WXP);
			break;
		case R.id.sharepop_iv_qq:
			dialog.dismiss();
			showShare(QQ_2);
			break;
		case R.id.sharepop_iv_qqk:
			dialog.dismiss();
			showShare(QQK);
			break;
		case R.id.sharepop_iv_sw:
			dialog.dismiss();
			showShare(SW);
			break;

		default:
			break;
		}
	}

	private void showShare(int platform) {
		// Tapping a share icon before the product has loaded only shows the loading toast.
		if (good == null) {
			Toast.makeText(GoodActivity.this, "商品正在加载中...", Toast.LENGTH_SHORT).show();
			return;
		}
		// The SDK is initialised on each share; onDestroy pairs this call with stopSDK.
		ShareSDK.initSDK(this);
		// The share image is the first entry of the product's pictures, and all three links use
		// the intent id.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://shop.example/goods.php?id=" + id);
		// text是分享文本
		oks.setText(good.getGoodsName());
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://shop.example/images/" + good.getPictures().get(0).getImgUrl());

		// url是分享内容的链接
		oks.setUrl("http://shop.example/goods.php?id=" + id);
		// comment是对这条分享的评论
		oks.setComment("快来发表你的评论吧...");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://shop.example/goods.php?id=" + id);
		// The platform code picks a single target; an unknown code leaves no platform set.
		switch (platform) {
		case GoodActivity.WX:
			oks.setPlatform(Wechat.NAME);
			break;
		case GoodActivity.WXP:
			oks.setPlatform(WechatMoments.NAME);
			break;
		case GoodActivity.QQ_2:
			oks.setPlatform(QQ.NAME);
			break;
		case GoodActivity.QQK:
			oks.setPlatform(QZone.NAME);
			break;
		case GoodActivity.SW:
			oks.setPlatform(SinaWeibo.NAME);
			break;
		default:
			break;
		}

		// 启动分享GUI
		oks.show(GoodActivity.this);
	}

	private void showSharePopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.inflate_popwindow_share, null);
		dialog = new AlertDialog.Builder(this).create();
		// show() runs before setContentView, so the inflated share layout replaces the dialog's
		// default content instead of being overwritten when the dialog is shown.
		dialog.show();
		dialog.getWindow().setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.BOTTOM);
		// Stretches the bottom-anchored dialog to the full display width.
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(params);
		dialog.setCancelable(true);
		ivWX = (ImageView) view.findViewById(R.id.sharepop_iv_wx);
		ivWXP = (ImageView) view.findViewById(R.id.sharepop_iv_wxp);
		ivQQ = (ImageView) view.findViewById(R.id.sharepop_iv_qq);
		ivQQK = (ImageView) view.findViewById(R.id.sharepop_iv_qqk);
		ivSW = (ImageView) view.findViewById(R.id.sharepop_iv_sw);
		// All five icons use the activity as their listener and land in the sharepop cases of
		// onClick.
		ivWX.setOnClickListener(this);
		ivWXP.setOnClickListener(this);
		ivQQ.setOnClickListener(this);
		ivQQK.setOnClickListener(this);
		ivSW.setOnClickListener(this);

	}

	private void setStatement() {
		// Without a login the cart lives in the local GouWuDao. The good null check exists only in
		// this branch; the logged-in callback simply does nothing while good is null.
		if (MainActivity.instance.userInfo == null) {
			if (good == null) {
				Toast.makeText(GoodActivity.this, "商品正在加载中...", Toast.LENGTH_SHORT).show();
				return;
			}
			GouWuDao dao = GouWuDao.getGouWuDao(new OpenHelper(GoodActivity.this));
			GouWu gouwu = new GouWu(null, null, good.getGoodsId(), good.getGoodsName(), "1", good.getShopPrice(),
					good.getMarketPrice(), good.getGoodsThumb(), 0);
			// If the product is already stored, its goods number is incremented as text, for
			// example "2" becomes "3", instead of inserting a second row.
			// MainActivity.instance.gouwus is reloaded after either write.
			for (GouWu gw : dao.findGouWu()) {
				if (gw.getGoodsId().equals(gouwu.getGoodsId())) {
					isExist = true;
					dao.updateGouWu((Integer.parseInt(gw.getGoodsNumber()) + 1) + "", gw.getGoodsId());
					MainActivity.instance.gouwus = dao.findGouWu();
				}
			}
			// isExist is a field, so it is cleared after use; otherwise it would block saving the
			// next new product.
			if (!isExist) {
				dao.saveGouWu(gouwu);
				MainActivity.instance.gouwus = dao.findGouWu();
			} else {
				isExist = false;
			}
			// The same success toast appears for both an insert and an increment.
			Toast.makeText(GoodActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
		} else {
			// For a logged-in user the server cart is fetched first. If it already holds this
			// goods id only a notice is shown; otherwise toupdate posts a single item.
			InternetServiceXutils.getDataUserXutis(
					"http://shop.example/json/user.php?action=cart&user_id="
							+ MainActivity.instance.userInfo.getUserId(),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (good != null) {
								gouwus = new ArrayList<GouWu>();
								gouwus = JsonUtils.getGouWu(responseInfo.result);
								for (GouWu gouWu : gouwus) {
									if (gouWu.getGoodsId().equals(good.getGoodsId())) {
										isExistU = true;
									}
								}
								if (isExistU) {
									Toast.makeText(GoodActivity.this, "购物车已添加该商品", Toast.LENGTH_SHORT).show();
									isExistU = false;
								} else {
									toupdate();
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});

		}
	}

	protected void toupdate() {
		// The xUtils HttpUtils constructor takes this value as its connection timeout in
		// milliseconds.
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams("UTF-8");
		// Builds the "list" body field as a JSON object keyed by item index. The outer braces of
		// jo.toString() are stripped and sb puts them back, so for goods id 42 the result is
		// {"0":{"goods_number":"1","goods_id":"42"}}, with keys in the order JSONObject emits
		// them.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		JSONObject jo = new JSONObject();
		JSONObject tmpObj = new JSONObject();
		try {
			tmpObj.put("goods_number", "1");
			tmpObj.put("goods_id", good.getGoodsId());
			jo.put("0", tmpObj);
			String str = jo.toString().substring(1);
			str = str.substring(0, str.length() - 1);
			sb.append(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append("}");
		// Any square brackets are turned into braces before sending.
		String list = sb.toString().replace("[", "{").replace("]", "}");
		// Requires a logged-in user; setStatement calls this only from its userInfo branch.
		params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());
		params.addBodyParameter("list", list);
		http.send(HttpRequest.HttpMethod.POST, "http://shop.example/json/user.php?action=cart_add2", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(GoodActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Toast.makeText(GoodActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void toadd() {
		for (int i = 0; i < gouwus.size(); i++) {
			if (gouwus.get(i).getGoodsId().equals(good.getGoodsId())) {
				HttpUtils http = new HttpUtils(5000);
				RequestParams params = new RequestParams("UTF-8");
				params.addBodyParameter("goods_id", good.getGoodsId());
				params.addBodyParameter("goods_name", good.getGoodsName());
				params.addBodyParameter("goods_number", good.getGoodsNumber());
				params.addBodyParameter("goods_thumb", good.getGoodsThumb());
				params.addBodyParameter("market_price", good.getMarketPrice());
				params.addBodyParameter("shop_price", good.getShopPrice());
				params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());
				http.send(HttpRequest.HttpMethod.POST, "http://shop.example/json/user.php?action=cart_up", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.e("tianjia", responseInfo.result);
							}
						});
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void toGoodGoodsFragment() {
		// The task bar is visible on the product tab and hidden on the comment tab.
		taskbar.setVisibility(View.VISIBLE);
		tvGoodBottom.setVisibility(View.VISIBLE);
		tvCommentBottom.setVisibility(View.INVISIBLE);
		// goodsFragment was added by the replace in initData, so normally this only swaps
		// visibility within one transaction.
		if (goodsFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(commentFragment).show(goodsFragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().hide(commentFragment).add(R.id.good_fl, goodsFragment)
					.commit();
		}
	}

	@SuppressLint("ResourceAsColor")
	private void toGoodCommentFragment() {
		taskbar.setVisibility(View.GONE);
		tvGoodBottom.setVisibility(View.INVISIBLE);
		tvCommentBottom.setVisibility(View.VISIBLE);
		// The comment fragment is added on the first visit and only shown afterwards, so the
		// request in its onCreateView runs on that first visit rather than on each switch.
		if (commentFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(goodsFragment).show(commentFragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().hide(goodsFragment).add(R.id.good_fl, commentFragment)
					.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share library that showShare initialises.
		ShareSDK.stopSDK();
	}
}
