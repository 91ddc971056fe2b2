/*
 * Drives the cart, order confirmation and payment screens under Robolectric against the shop
 * server reached through TestShop, then checks what the screens show and what the server or the
 * local cart table holds afterwards. A test either registers a fresh user with a default address
 * and seeds that user's server cart before logging in, or stays a guest whose cart lives in
 * GouWuDao's local table. Screens are reached by clicking through them, and the activities the app
 * starts are opened from their intents with App helpers. SureDanActivity is built through an
 * ActivityController so it can be paused and restarted around its selection pages. Server and
 * local rows are read back as compact "idxcount" strings so that expected values stay short.
 */
package com.example.yashang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.MainActivity;
import com.example.yashang.main.PayResultActivity;
import com.example.yashang.main.SureDan2Activity;
import com.example.yashang.main.SureDanActivity;
import com.example.yashang.main.SureDanStatusActivity;
import com.example.yashang.my.DingdanDetailActivity;
import com.example.yashang.my.LiShiDao;
import com.example.yashang.my.LoginActivity;
import com.example.yashang.my.ShouCangDao;
import com.example.yashang.pay.wx.PayActivity;
import com.example.yashang.pay.zfb.PayDemoActivity;
import com.example.yashang.statement.GouWu;
import com.example.yashang.statement.GouWuDao;
import com.example.yashang.statement.OpenHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 购物车, 下单, 付款 (JOBS 18-22) 与它们依赖的规则. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CartOrderTest {
	/**
	 * Product names as shown on the home page; openGood matches the whole text exactly, so these
	 * must equal the screen text character for character.
	 */
	private static final String FACE_CREAM = "兰芝水衡保湿面霜", MASK = "兰芝睡眠面膜", VITC = "Swisse维生素C泡腾片";
	/**
	 * Static so it keeps counting across test instances; together with nanoTime it keeps every
	 * registered user name distinct.
	 */
	private static int users;
	/**
	 * Server id of the user made by newUser; it stays null until then, which is how login knows it
	 * must register a user first.
	 */
	private String uid;
	/**
	 * Main screen of the current test; it is replaced whenever login or App.start runs again.
	 */
	private MainActivity main;

	@Before
	public void freshStatics() throws Exception {
		// These static singletons (three DAOs and three cached activity instances) would otherwise
		// carry objects over from an earlier test's application, so each one is nulled before
		// every test.
		for (Object[] f : new Object[][] { { GouWuDao.class, "channelDAO" }, { LiShiDao.class, "liShiDao" },
				{ ShouCangDao.class, "shouCangDao" }, { SureDanActivity.class, "instance" },
				{ DingdanDetailActivity.class, "instance" }, { PayActivity.class, "instance" } }) {
			// Fields are looked up by name, so renaming any of them makes every test fail here
			// with NoSuchFieldException.
			java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@After
	public void unpaid() {
		// PayTask's paid flag is static as well; resetting it stops a test that turned it on from
		// making later Alipay payments succeed.
		PayTask.setPaidForTest(false);
	}

	@Test
	public void job18_addToCartLoggedInGoesToTheServerCartOnce() throws Exception {
		login();
		GoodActivity good = openGood(VITC);
		good.findViewById(R.id.good_btn_gouwudai).performClick();
		// The first click adds goods 12 with count 1 to the server cart.
		App.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("12x1", serverCart());
		// A second click must not raise the count: the server line stays 12x1 and the toast says
		// the item is already in the cart.
		good.findViewById(R.id.good_btn_gouwudai).performClick();
		App.waitFor(() -> "购物车已添加该商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("12x1", serverCart());
	}

	@Test
	public void job19_cartTabSelectsTotalsChangesCountsAndDeletes() throws Exception {
		newUser();
		// Seeds goods 2 once and goods 6 twice on the server, so the cart tab shows exactly these
		// two rows.
		cartAdd("2", 1);
		cartAdd("6", 2);
		login();
		// Rows come in server order: goods 2 at 198.00, then goods 6 at 285.00 with count 2.
		ListView lv = cartTab(2);
		assertEquals(" 兰芝水衡保湿面霜 ¥198.00 - 1 + ", App.texts(lv.getChildAt(0)));
		assertEquals(" 迪奥烈艳蓝金口红 ¥285.00 - 2 + ", App.texts(lv.getChildAt(1)));
		// Waits until the first row's image no longer comes from shang_ya_gou, so image loading
		// has finished before any row is clicked.
		App.waitFor(() -> shadowOf(((ImageView) lv.getChildAt(0).findViewById(R.id.statement_li_iv)).getDrawable())
				.getCreatedFromResId() != R.drawable.shang_ya_gou);
		tick(lv, 0);
		// Only row 0 is ticked: 198 x 1 = 198.0.
		assertEquals("198.0", total());
		main.findViewById(R.id.statement_cb_all).performClick();
		// With every row selected the total is 198 + 285 x 2 = 768.0.
		assertEquals("768.0", total());
		// The plus button goes through the server, hence the wait: 198 x 2 + 570 = 966.0, and the
		// server line becomes 2x2.
		lv.getChildAt(0).findViewById(R.id.statement_btn_add).performClick();
		App.waitFor(() -> "966.0".equals(total()));
		assertEquals("2x2,6x2", serverCart());
		// The minus button brings row 0 back to 2x1 and the total back to 768.0.
		lv.getChildAt(0).findViewById(R.id.statement_btn_delete).performClick();
		App.waitFor(() -> "2x1,6x2".equals(serverCart()) && "768.0".equals(total()));
		// Unticks row 1 so that only goods 2 stays selected; in edit mode the bottom button
		// deletes the selected lines, which leaves only 6x2.
		tick(lv, 1);
		main.findViewById(R.id.statement_tv_editor).performClick();
		TextView button = main.findViewById(R.id.statement_btn_statement);
		assertEquals("删除", button.getText().toString());
		button.performClick();
		App.waitFor(() -> "6x2".equals(serverCart()) && lv.getChildCount() == 1);
		assertTrue(App.texts(lv).startsWith(" 迪奥烈艳蓝金口红"));
	}

	/** 购物车没取到 (后台出错) 时全选勾上再去掉: 什么也不选, 不崩 */
	@Test
	public void selectAllWhenTheCartFailedToLoadSelectsNothing() throws Exception {
		login();
		JsonElement cart;
		// The server's data is changed while its lock is held; with the cart table removed the
		// cart tab gets no rows, and the finally block puts the table back for later tests.
		synchronized (TestShop.server()) {
			cart = TestShop.server().data().remove("cart");
		}
		try {
			cartTab(0);
			CheckBox all = main.findViewById(R.id.statement_cb_all);
			// Checking and then unchecking select-all over zero rows must not throw, and the total
			// must still read 0.00.
			all.performClick();
			all.performClick();
			assertEquals("0.00", total());
		} finally {
			synchronized (TestShop.server()) {
				TestShop.server().data().add("cart", cart);
			}
		}
	}

	@Test
	public void job20_buyNowAndCheckOutOpenTheConfirmPageButOver2000IsSoldOut() throws Exception {
		newUser();
		// Row 0 becomes goods 11, whose price is over 2000, and row 1 becomes goods 6.
		cartAdd("11", 1);
		cartAdd("6", 1);
		login();
		// Buying now on the product page skips the cart and goes straight to the confirm page.
		openGood(VITC).findViewById(R.id.good_btn_goumai).performClick();
		SureDanActivity buyNow = confirm().get();
		assertTrue(App.texts(buyNow.findViewById(R.id.sure_dingdan_lv)).contains(VITC));
		buyNow.finish();
		ListView lv = cartTab(2);
		tick(lv, 0);
		main.findViewById(R.id.statement_btn_statement).performClick();
		// Checking out a line priced over 2000 only shows the sold-out toast and starts no
		// activity.
		assertEquals("您所购买的商品已被抢购一空", ShadowToast.getTextOfLatestToast());
		assertNull(App.nextIntent());
		// Unticks goods 11 and ticks goods 6.
		tick(lv, 0);
		tick(lv, 1);
		main.findViewById(R.id.statement_btn_statement).performClick();
		SureDanActivity cart = confirm().get();
		// A checkout from the cart marks its intent with where=StatementFragment, and only the
		// ticked line reaches the confirm page.
		assertEquals("StatementFragment", cart.getIntent().getStringExtra("where"));
		assertEquals("迪奥烈艳蓝金口红 ¥ 285.00 x1 ", App.texts(cart.findViewById(R.id.sure_dingdan_lv)));
	}

	@Test
	public void job21_confirmOrderShowsAddressFeeTotalAndPlacesTheBuyNowOrder() throws Exception {
		login();
		openGood(VITC).findViewById(R.id.good_btn_goumai).performClick();
		ActivityController<SureDanActivity> c = confirm();
		SureDanActivity sure = c.get();
		assertEquals("李四 13900001111 中山路1号 ", App.texts(sure.findViewById(R.id.sure_dingdan_rl_address)));
		// 89.00 for the goods plus a 10.00 fee gives 99.0.
		assertEquals("89.0 10.00 99.0", text(sure, R.id.sure_dingdan_tv_totalprice) + " "
				+ text(sure, R.id.sure_dingdan_tv_yunfei) + " " + text(sure, R.id.sure_dingdan_tv_totalmoney));
		sure.findViewById(R.id.sure_dingdan_rl_address).performClick();
		assertEquals("请到我的界面进行默认地址修改", ShadowToast.getTextOfLatestToast());
		// Submitting is refused first for the missing payment method and then for the missing
		// delivery method.
		sure.findViewById(R.id.sure_dingdan_btn_zf).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// pick returns the items that the selection page listed, so the offered methods are
		// checked along with the choice.
		assertEquals("[银行转账, 积分支付, 支付宝]", pick(c, R.id.sure_dingdan_rl_zf, "银行转账").toString());
		sure.findViewById(R.id.sure_dingdan_btn_zf).performClick();
		assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
		assertEquals("[顺丰速运, 圆通速递]", pick(c, R.id.sure_dingdan_rl_ps, "圆通速递").toString());
		// The message row opens a text page; pick types the message there and presses back.
		pick(c, R.id.sure_dingdan_rl_mj, "周末送货");
		// Opens the payment page again and leaves with the back arrow without choosing; the
		// confirm page is stopped and restarted around it, and every earlier choice must survive
		// that.
		sure.findViewById(R.id.sure_dingdan_rl_zf).performClick();
		c.pause().stop();
		App.<Activity>openNext().findViewById(R.id.suredan_status_iv_left).performClick();
		c.restart().start().resume();
		assertEquals("银行转账 周末送货 圆通速递", text(sure, R.id.sure_dingdan_tv_zf) + " "
				+ text(sure, R.id.sure_dingdan_tv_mj) + " " + text(sure, R.id.sure_dingdan_tv_ps));
		SureDan2Activity paying = place(sure);
		JsonObject order = lastOrder();
		// The stored order holds the one buy-now line, the chosen method ids, the message as
		// to_buyer and the 10.00 fee.
		assertEquals("12x1 2 2 周末送货 10.00", lines(order) + " " + s(order, "shipping_id") + " " + s(order, "pay_id")
				+ " " + s(order, "to_buyer") + " " + s(order, "shipping_fee"));
		assertEquals(s(order, "order_sn"), text(paying, R.id.suredan2_tv_ordersn));
		assertEquals("99.0", text(paying, R.id.suredan2_tv_totalmoney));
		// suredan2_rl2 is the panel checked for bank transfer; other tests check rl4 for points
		// and rl8 for Alipay.
		assertEquals(View.VISIBLE, paying.findViewById(R.id.suredan2_rl2).getVisibility());
	}

	@Test
	public void job22_bankTransferShowsTheResultPageAndLeavesTheOrderUnpaid() throws Exception {
		login();
		SureDan2Activity paying = buyNowOrder("银行转账");
		paying.findViewById(R.id.suredan2_btn).performClick();
		PayResultActivity result = App.openNext();
		assertEquals(s(lastOrder(), "order_sn") + " 99.0 银行转账 顺丰速运 中山路1号 李四 13900001111",
				text(result, R.id.payresult_tv_order2) + " " + text(result, R.id.payresult_tv_price2) + " "
						+ text(result, R.id.payresult_tv_zf2) + " " + text(result, R.id.payresult_tv_ps2) + " "
						+ text(result, R.id.payresult_tv_address2) + " " + text(result, R.id.payresult_tv_people2) + " "
						+ text(result, R.id.payresult_tv_phone2));
		// Bank transfer only shows the result page, and the server order keeps the state unpaid.
		assertEquals("unpaid", s(lastOrder(), "state"));
	}

	/** 编辑后换个标签再回来, 按钮写着结算就结算; 从确认页回来, 勾都去掉了, 合计也归零 */
	@Test
	public void cartButtonSettlesAfterATabSwitchAndTheTotalClearsOnReturn() throws Exception {
		newUser();
		cartAdd("2", 1);
		cartAdd("6", 1);
		cartAdd("12", 1);
		login();
		// Entering edit mode and then leaving for the home tab must not leave the bottom button
		// deleting when the cart tab comes back.
		cartTab(3);
		main.findViewById(R.id.statement_tv_editor).performClick();
		main.ivHome.performClick();
		App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
		ListView lv = cartTab(3);
		tick(lv, 0);
		tick(lv, 1);
		// The two ticked lines give 198 + 285 = 483.0.
		assertEquals("483.0", total());
		TextView button = main.findViewById(R.id.statement_btn_statement);
		assertEquals("结算", button.getText().toString());
		button.performClick();
		confirm().get().finish();
		// Checking out does not change the server cart; all three lines are still there.
		assertEquals("2x1,6x1,12x1", serverCart());
		// Resuming the main screen after the confirm page reloads the three rows with nothing
		// ticked, so the total reads 0.00.
		App.resume(main);
		App.waitFor(() -> lv.getChildCount() == 3);
		assertEquals("0.00", total());
	}

	@Test
	public void guestCartCountsGoUpWhenAddedAgainAlsoAfterARestartAndCheckoutAsksToLogIn() {
		// Without logging in, adding to the cart writes to the local table.
		main = App.start();
		GoodActivity cream = openGood(FACE_CREAM);
		cream.findViewById(R.id.good_btn_gouwudai).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		cream.findViewById(R.id.good_btn_gouwudai).performClick();
		cream.finish();
		openGood(MASK).findViewById(R.id.good_btn_gouwudai).performClick();
		// The cream (goods 2) added twice gives 2x2, and the mask gives 4x1.
		assertEquals("2x2,4x1", localCart());
		ListView lv = cartTab(2);
		assertEquals(" 兰芝水衡保湿面霜 ¥198.00 - 2 + ", App.texts(lv.getChildAt(0)));
		// Plus on the mask and minus on the cream change the local counts with no wait in between:
		// 2x1,4x2.
		lv.getChildAt(1).findViewById(R.id.statement_btn_add).performClick();
		lv.getChildAt(0).findViewById(R.id.statement_btn_delete).performClick();
		assertEquals("2x1,4x2", localCart());
		// A guest who checks out is sent to the login page.
		main.findViewById(R.id.statement_btn_statement).performClick();
		assertEquals(LoginActivity.class.getName(), App.nextIntent().getComponent().getClassName());
		// Ticks the cream, switches to edit mode and deletes it.
		tick(lv, 0);
		main.findViewById(R.id.statement_tv_editor).performClick();
		main.findViewById(R.id.statement_btn_statement).performClick();
		assertEquals("4x2", localCart());
		App.waitFor(() -> lv.getChildCount() == 1);
		// A fresh main screen reads the same local table, and adding the mask again raises its
		// count to 4x3 instead of adding a second line.
		main = App.start();
		openGood(MASK).findViewById(R.id.good_btn_gouwudai).performClick();
		assertEquals("4x3", localCart());
	}

	@Test
	public void cartTotalIsOverTheSelectedLinesTimesTheirCounts() {
		main = App.start();
		GoodActivity cream = openGood(FACE_CREAM);
		cream.findViewById(R.id.good_btn_gouwudai).performClick();
		cream.findViewById(R.id.good_btn_gouwudai).performClick();
		cream.finish();
		openGood(MASK).findViewById(R.id.good_btn_gouwudai).performClick();
		ListView lv = cartTab(2);
		CheckBox all = main.findViewById(R.id.statement_cb_all);
		// With every row selected the total is 198 x 2 + 128 = 524.0.
		all.performClick();
		assertEquals("524.0", total());
		// Unticking the cream turns select-all off and leaves 128.0.
		tick(lv, 0);
		assertFalse(all.isChecked());
		assertEquals("128.0", total());
		// Changing the count of an unticked line leaves the total as it is; the cream's count is
		// now 3.
		lv.getChildAt(0).findViewById(R.id.statement_btn_add).performClick();
		assertEquals("128.0", total());
		// Ticking it again makes every row ticked, so select-all turns on by itself: 198 x 3 + 128
		// = 722.0.
		tick(lv, 0);
		assertTrue(all.isChecked());
		assertEquals("722.0", total());
		// Unchecking select-all unticks every row and the total shows 0.00.
		all.performClick();
		assertEquals("0.00", total());
		assertFalse(((CheckBox) lv.getChildAt(1).findViewById(R.id.statement_li_cb)).isChecked());
	}

	@Test
	public void cartOrderAmountsAreGoodsTimesCountsPlusFeeForNonFreeShippingGoods() throws Exception {
		newUser();
		// Goods 3 once and goods 6 twice give 1090.0, of which goods 6 is 570; the 10.00 fee makes
		// it 1100.0.
		cartAdd("3", 1);
		cartAdd("6", 2);
		login();
		cartTab(2);
		main.findViewById(R.id.statement_cb_all).performClick();
		main.findViewById(R.id.statement_btn_statement).performClick();
		ActivityController<SureDanActivity> c = confirm();
		SureDanActivity sure = c.get();
		assertEquals("1090.0 10.00 1100.0", text(sure, R.id.sure_dingdan_tv_totalprice) + " "
				+ text(sure, R.id.sure_dingdan_tv_yunfei) + " " + text(sure, R.id.sure_dingdan_tv_totalmoney));
		pick(c, R.id.sure_dingdan_rl_zf, "积分支付");
		pick(c, R.id.sure_dingdan_rl_ps, "顺丰速运");
		SureDan2Activity paying = place(sure);
		JsonObject order = lastOrder();
		assertEquals("3x1,6x2 10.00", lines(order) + " " + s(order, "shipping_fee"));
		// Placing a cart order empties this user's server cart.
		assertEquals("", serverCart());
		assertEquals("1100.0", text(paying, R.id.suredan2_tv_totalmoney));
		assertEquals(View.VISIBLE, paying.findViewById(R.id.suredan2_rl4).getVisibility());
	}

	@Test
	public void pointsPaymentIsRefusedWhenCoinsAreShortAndTakesThemWhenEnough() throws Exception {
		login();
		SureDan2Activity paying = buyNowOrder("积分支付");
		paying.findViewById(R.id.suredan2_btn).performClick();
		PayResultActivity failed = awaitOpened();
		assertEquals("支 付 失 败!", text(failed, R.id.payresult_tv_result));
		// A new user has 0.00 coins, fewer than the 99.0 total, so payment fails and the order
		// stays unpaid.
		assertEquals("unpaid 0.00", s(lastOrder(), "state") + " " + s(user(), "coins"));
		synchronized (TestShop.server()) {
			// Gives the user 100.00 coins under the server lock; the second try pays and leaves
			// 100 - 99 = 1.00.
			user().addProperty("coins", "100.00");
		}
		paying.findViewById(R.id.suredan2_btn).performClick();
		PayResultActivity paid = awaitOpened();
		assertEquals("支 付 成 功! 99.0 积分支付", text(paid, R.id.payresult_tv_result) + " "
				+ text(paid, R.id.payresult_tv_price) + " " + text(paid, R.id.payresult_tv_zf));
		assertEquals("paid 1.00", s(lastOrder(), "state") + " " + s(user(), "coins"));
	}

	@Test
	public void alipayStandInAnswersUnpaidUnlessATestSetsItPaid() throws Exception {
		login();
		SureDan2Activity paying = buyNowOrder("支付宝");
		assertEquals(View.VISIBLE, paying.findViewById(R.id.suredan2_rl8).getVisibility());
		paying.findViewById(R.id.suredan2_btn).performClick();
		PayDemoActivity alipay = App.openNext();
		assertEquals("确认支付 ¥99.0", text(alipay, R.id.payV2));
		alipay.findViewById(R.id.payV2).performClick();
		// With the paid flag off, the Alipay page shows a cancel toast, closes itself and starts
		// nothing.
		assertEquals("取消支付!", ShadowToast.getTextOfLatestToast());
		assertTrue(alipay.isFinishing());
		assertNull(App.nextIntent());
		// With the flag on, the same button leads to the success page for this order.
		PayTask.setPaidForTest(true);
		paying.findViewById(R.id.suredan2_btn).performClick();
		PayDemoActivity again = App.openNext();
		again.findViewById(R.id.payV2).performClick();
		PayResultActivity result = App.openNext();
		assertEquals("支 付 成 功! " + s(lastOrder(), "order_sn") + " 支付宝",
				text(result, R.id.payresult_tv_result) + " " + text(result, R.id.payresult_tv_order) + " "
						+ text(result, R.id.payresult_tv_zf));
	}

	// ---------------------------------------------------------------- helpers

	/** 等网络回答后打开的界面 */
	private static <T extends Activity> T awaitOpened() {
		// A lambda cannot assign a local variable, so the intent it finds is kept in a one-element
		// array and opened after the wait.
		Intent[] next = new Intent[1];
		App.waitFor(() -> (next[0] = App.nextIntent()) != null);
		return App.open(next[0]);
	}

	/** 新用户 (替身上注册), 默认地址 李四 / 13900001111 / 中山路1号 */
	private void newUser() throws Exception {
		// The static counter plus nanoTime gives a name that is not yet registered on the server.
		String name = "cart" + (++users) + "_" + System.nanoTime();
		TestShop.start();
		String r = TestShop.post("user.php?action=register", "username", name, "password", "pw1234");
		// Takes the digits of user_id out of the JSON reply; if the reply has no user_id, the
		// whole reply is left in uid.
		uid = r.replaceAll(".*\"user_id\":\"(\\d+)\".*", "$1");
		// ischeckbox 1 marks this as the default address, which the confirm page and the result
		// page show.
		TestShop.post("user.php?action=address_add", "user_id", uid, "consignee", "李四", "mobile", "13900001111", "address",
				"中山路1号", "ischeckbox", "1");
		// login reads the name back from these preferences; commit writes them before it returns.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).edit().putString("username", name)
				.putString("password", "pw1234").commit();
	}

	private void login() throws Exception {
		if (uid == null) {
			newUser();
		}
		String name = RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).getString("username", "");
		main = App.startAs(name, "pw1234");
		// Waits until the main screen has loaded the user's addresses, so every page that needs
		// the default address has it.
		App.waitFor(() -> !main.addresss.isEmpty());
	}

	private void cartAdd(String goodsId, int n) throws Exception {
		// list is a JSON object keyed by position, with a single entry that holds goods_number and
		// goods_id.
		TestShop.post("user.php?action=cart_add2", "user_id", uid, "list",
				"{\"0\":{\"goods_number\":\"" + n + "\",\"goods_id\":\"" + goodsId + "\"}}");
	}

	/** 首页上点商品名旁边能点的图片, 打开商品页并等它加载好 */
	private GoodActivity openGood(String name) {
		// Waits for a TextView whose whole text equals the name, then clicks the first sibling
		// that has a click listener; when no sibling has one, nothing is clicked.
		View root = main.getWindow().getDecorView();
		App.waitFor(() -> find(root, name) != null);
		ViewGroup cell = (ViewGroup) find(root, name).getParent();
		for (int i = 0; i < cell.getChildCount(); i++) {
			if (cell.getChildAt(i).hasOnClickListeners()) {
				cell.getChildAt(i).performClick();
				break;
			}
		}
		GoodActivity good = App.openNext();
		// The product page is ready once its good field is set.
		App.waitFor(() -> good.good != null);
		return good;
	}

	/**
	 * Depth-first search over the view tree that returns the first TextView whose whole text
	 * equals text, or null.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** 购物车标签, 等请求都回来 (登录时 initData 发两次), 再等 n 行 */
	private ListView cartTab(int n) {
		main.ivStatement.performClick();
		App.waitFor(() -> main.findViewById(R.id.statement_lv) != null);
		ListView lv = main.findViewById(R.id.statement_lv);
		// Waits until no thread's stack shows xutils.HttpUtils, so both initData requests have
		// finished before rows are counted; waiting on the row count alone could stop on the first
		// answer.
		App.waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(st -> java.util.Arrays.toString(st).contains("xutils.HttpUtils")));
		App.waitFor(() -> lv.getChildCount() == n);
		return lv;
	}

	private void tick(ListView lv, int row) {
		lv.getChildAt(row).findViewById(R.id.statement_li_cb).performClick();
	}

	/**
	 * statement_tv_num holds the total of the selected lines as shown, for example 198.0 or 0.00.
	 */
	private String total() {
		return ((TextView) main.findViewById(R.id.statement_tv_num)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 确认订单页 (等运费和支付/配送方式都到了) */
	private ActivityController<SureDanActivity> confirm() {
		// Must be called right after the click that starts the confirm page; any other pending
		// intent fails the class check.
		Intent intent = App.nextIntent();
		assertEquals(SureDanActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity to resumed; the wait covers the fee and both the payment and
		// delivery lists.
		ActivityController<SureDanActivity> c = Robolectric.buildActivity(SureDanActivity.class, intent).setup();
		App.waitFor(() -> c.get().totalMoney != null && !c.get().pays.isEmpty() && !c.get().shippings.isEmpty());
		return c;
	}

	/** 打开一个选择页, 选 choice (留言页: 写下 choice 后按返回), 回到确认订单页; 返回选择页列出的项 */
	private static List<String> pick(ActivityController<SureDanActivity> c, int row, String choice) {
		// The confirm page is paused and stopped as if the selection page covered it, and it is
		// restarted after that page finishes.
		c.get().findViewById(row).performClick();
		SureDanStatusActivity status = App.openNext();
		c.pause().stop();
		ListView lv = status.findViewById(R.id.suredan_status_lv);
		List<String> items = new ArrayList<String>();
		// A visible list means a choice page: its adapter items are collected, and the choice is
		// clicked once every row is laid out.
		if (lv.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				items.add((String) lv.getAdapter().getItem(i));
			}
			int i = items.indexOf(choice);
			App.waitFor(() -> lv.getChildCount() == items.size());
			lv.performItemClick(lv.getChildAt(i), i, i);
		} else {
			((EditText) status.findViewById(R.id.suredan_status_et)).setText(choice);
			// Otherwise it is the message page, where the text is typed and the back arrow
			// returns.
			status.findViewById(R.id.suredan_status_iv_left).performClick();
		}
		// Either path must finish the selection page.
		assertTrue(status.isFinishing());
		c.restart().start().resume();
		return items;
	}

	private SureDan2Activity place(SureDanActivity sure) {
		// Clicks submit and waits for the order number before the payment page is opened.
		sure.findViewById(R.id.sure_dingdan_btn_zf).performClick();
		App.waitFor(() -> sure.orderSn != null);
		return App.openNext();
	}

	/** 商品页立即购买 Swisse维生素C泡腾片 (89 元 + 运费 10), 选 payName 和顺丰, 下单 */
	private SureDan2Activity buyNowOrder(String payName) {
		openGood(VITC).findViewById(R.id.good_btn_goumai).performClick();
		ActivityController<SureDanActivity> c = confirm();
		pick(c, R.id.sure_dingdan_rl_zf, payName);
		pick(c, R.id.sure_dingdan_rl_ps, "顺丰速运");
		return place(c.get());
	}

	private static String s(JsonObject o, String key) {
		// Throws if the key is absent, so a missing field fails the test at once.
		return o.get(key).getAsString();
	}

	private JsonObject user() {
		// First users row with this test's uid.
		return TestShop.rows("users", "user_id", uid).get(0);
	}

	/** 替身上本用户的购物车: "商品x数量,..." */
	private String serverCart() {
		StringBuilder sb = new StringBuilder();
		// Rows come in server order; the result is an empty string when the cart is empty, as
		// checked after a cart order.
		for (JsonObject c : TestShop.rows("cart", "user_id", uid)) {
			sb.append(sb.length() == 0 ? "" : ",").append(s(c, "goods_id")).append('x').append(s(c, "goods_number"));
		}
		return sb.toString();
	}

	private String localCart() {
		StringBuilder sb = new StringBuilder();
		// Same format as serverCart, but read from the local table that guests use.
		for (GouWu g : GouWuDao.getGouWuDao(new OpenHelper(main)).findGouWu()) {
			sb.append(sb.length() == 0 ? "" : ",").append(g.getGoodsId()).append('x').append(g.getGoodsNumber());
		}
		return sb.toString();
	}

	private JsonObject lastOrder() {
		// The newest order is taken to be the last row; with no orders, get(-1) throws.
		List<JsonObject> orders = TestShop.rows("orders", "user_id", uid);
		return orders.get(orders.size() - 1);
	}

	private static String lines(JsonObject order) {
		StringBuilder sb = new StringBuilder();
		// goods is the order's array of lines, formatted like serverCart.
		for (JsonElement e : order.getAsJsonArray("goods")) {
			sb.append(sb.length() == 0 ? "" : ",").append(s(e.getAsJsonObject(), "goods_id")).append('x')
					.append(s(e.getAsJsonObject(), "goods_number"));
		}
		return sb.toString();
	}
}
