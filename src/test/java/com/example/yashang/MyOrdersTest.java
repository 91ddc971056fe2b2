/*
 * Drives the My section of the app end to end under Robolectric against the TestShop backend. It
 * covers order lists and badges, order detail and payment by points, bank, WeChat and Alipay,
 * comments, return requests with a photo, addresses with region pickers, browsing history,
 * favourites and the customer service page. Tests that change backend data first create their own
 * user and orders with shopper and order. These post straight to the backend, then edit its
 * in-memory JSON rows under the server lock. Screen helpers click views on MainActivity and open
 * each started activity through App, while settle, away and save pace the UI and make the onPause
 * and onResume calls the flows rely on.
 */
package com.example.yashang;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.MainActivity;
import com.example.yashang.main.SureDanActivity;
import com.example.yashang.my.DingdanDetailActivity;
import com.example.yashang.my.LiShiDao;
import com.example.yashang.my.ShouCangDao;
import com.example.yashang.my.TuiActivity;
import com.example.yashang.pay.wx.PayActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 我的: 订单列表, 订单详情与付款, 评论, 退换货, 地址, 浏览历史, 收藏, 客服. 改后台数据的测试用自己新注册的用户. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyOrdersTest {

	private MainActivity main;
	private String myComment;

	@Before
	public void freshStatics() throws Exception {
		// These static fields outlive a single test. Clearing them keeps a screen from an earlier
		// test from being found here.
		SureDanActivity.instance = null;
		DingdanDetailActivity.instance = null;
		PayActivity.instance = null;
		TuiActivity.instance = null;
		// Clears each field whose type is the class itself, which is where these DAOs hold their
		// single instance. The null receiver in set requires those fields to be static.
		for (Class<?> c : new Class<?>[] {LiShiDao.class, ShouCangDao.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	@After
	public void tidy() {
		// If left on, these payment flags would make payments in later tests succeed.
		WXAPIFactory.setPaidForTest(false);
		PayTask.setPaidForTest(false);
		synchronized (TestShop.server()) {
			// JsonArray.asList is a live view, so removeIf deletes the comment from the server
			// data itself. While myComment is still null, equals never matches and nothing is
			// removed.
			for (JsonElement g : data().getAsJsonArray("goods")) {
				g.getAsJsonObject().getAsJsonArray("comment").asList()
						.removeIf(c -> c.getAsJsonObject().get("content").getAsString().equals(myComment));
			}
		}
	}

	/** 29: 全部, 未付款, 未发货, 待评价 四个订单列表 */
	@Test
	public void orderListsShowTheUsersOrdersByState() throws Exception {
		String[] u = shopper(true);
		// Orders are created oldest to newest, and every list below shows them newest first.
		String unpaid = order(u, "4", "unpaid"), paid = order(u, "9", "paid"), picking = order(u, "10", "picking");
		String shipped = order(u, "6", "shipped"), received = order(u, "5", "received");
		login(u);
		assertEquals(asList(received + " 已完成", shipped + " 收货确认", picking + " 配货中", paid + " 未发货", unpaid + " 未付款"),
				openList(R.id.my_iv_message_dingdan, "我的订单"));
		assertEquals(asList(unpaid + " 未付款"), openList(R.id.my_iv_message_fukuan, "未付款"));
		assertEquals(asList(paid + " 未发货"), openList(R.id.my_iv_message_fahuo, "未发货"));
		// The to-review list holds only the shipped and received orders.
		assertEquals(asList(received + " 已完成", shipped + " 收货确认"), openList(R.id.my_iv_message_pinglun, "待评价"));
	}

	/** 30: 订单详情, 用积分付未付款的订单 (后台扣积分) */
	@Test
	public void orderDetailPaysAnUnpaidOrderWithPoints() throws Exception {
		String[] u = shopper(true);
		String sn = order(u, "4", "unpaid");
		// With 500 points, paying 138.00 must leave 362.00, which is checked on the backend at the
		// end.
		user(u).addProperty("coins", "500.00");
		login(u);
		DingdanDetailActivity d = openOrder(R.id.my_iv_message_fukuan, 0);
		assertTrue(text(d).contains("未付款") && text(d).contains(sn) && text(d).contains("兰芝睡眠面膜"));
		Activity result = pay(d, R.id.detail_cb_jifen);
		assertTrue(text(result).contains("支 付 成 功!") && text(result).contains(sn) && text(result).contains("138.00"));
		assertEquals("paid 362.00", order(sn).get("state").getAsString() + " " + user(u).get("coins").getAsString());
	}

	/** 31: 已完成订单里评论买到的商品, 评论出现在商品的评价里 */
	@Test
	public void commentOnAReceivedProductShowsInItsReviews() throws Exception {
		String[] u = shopper(true);
		order(u, "5", "received");
		login(u);
		DingdanDetailActivity d = openOrder(R.id.my_iv_message_pinglun, 0);
		View button = ((ListView) d.findViewById(R.id.detail_lv)).getChildAt(0).findViewById(R.id.detail_btn_pinglun);
		assertTrue(button.isShown());
		button.performClick();
		Activity c = App.openNext();
		assertTrue(text(c).contains("商品评论"));
		// The user_id in the text makes the comment unique. The review found later, and the one
		// tidy removes, are then this test's own.
		myComment = "撕拉很干净 " + u[1];
		type(c, R.id.editor_et_text, myComment);
		c.findViewById(R.id.editor_tv_save).performClick();
		App.waitFor(c::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Opening product 5 afresh makes it load its reviews from the backend again.
		GoodActivity good = App.open(new Intent(main, GoodActivity.class).putExtra("id", "5"));
		good.findViewById(R.id.good_tv_comment).performClick();
		App.waitFor(() -> text(good).contains(myComment));
	}

	/** 32: 退换货列表只有配货中, 已发货, 已完成的订单; 带图片的退货申请: 图片上传, 申请记下它和所选的服务类型, 原因;
	 * 图片只加一次; 移除了图片就不上传; 提交失败有提示, 再提交可以 */
	@Test
	public void returnRequestUploadsAPickedPhotoAndRecordsIt() throws Exception {
		String[] u = shopper(true);
		order(u, "4", "unpaid");
		order(u, "9", "paid");
		// Of the five orders, only picking, shipped and received can be returned. The list
		// therefore has three rows, newest first.
		String picking = order(u, "10", "picking"), shipped = order(u, "6", "shipped"), received = order(u, "2", "received");
		login(u);
		toMy();
		tap(R.id.my_tv_tuihuan);
		ListView lv = list(R.id.tuikuan_lv);
		List<String> sns = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			sns.add(((TextView) row(lv, i).findViewById(R.id.dingdan_li_tv_num)).getText().toString());
		}
		assertEquals(asList(received, shipped, picking), sns);
		// Row 1 is the shipped order.
		lv.performItemClick(row(lv, 1), 1, 1);
		ActivityController<TuiActivity> c = Robolectric.buildActivity(TuiActivity.class, App.nextIntent()).setup();
		TuiActivity t = c.get();
		assertTrue(text(t).contains("迪奥烈艳蓝金口红"));
		AbsListView grid = t.findViewById(R.id.th_gv);
		grid.performItemClick(row(grid, 0), 0, 0);
		Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "box.png");
		// The new MediaStore row supplies a file path. The bytes written to that path are what the
		// upload must carry.
		Uri uri = t.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor q = t.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		q.moveToFirst();
		File photo = new File(q.getString(0));
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), "photo-bytes".getBytes(UTF_8));
		// The result is delivered between pause and resume, as if the picker had covered the
		// activity.
		c.pause();
		shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		c.resume();
		// One photo brings the grid to two entries. The second pause and resume must not add the
		// photo again.
		assertEquals(2, grid.getAdapter().getCount());
		c.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());
		t.findViewById(R.id.th_ll_fuwu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fuwu_tv_huo).performClick();
		t.findViewById(R.id.th_ll_yuanyin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yuanyin_tv_zhi).performClick();
		type(t, R.id.th_et_shuoming, "盒子压坏了");
		t.findViewById(R.id.th_btn_tijiao).performClick();
		App.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的退货申请已提交"));
		// The message text joins the chosen service type, the reason and the note. The upload path
		// is then fetched back by URL so its bytes can be compared.
		JsonObject m = TestShop.rows("messages", "order_id", order(shipped).get("order_id").getAsString()).get(0);
		assertEquals("退货 质量不好 盒子压坏了", m.get("msg_content").getAsString());
		assertTrue(m.get("upload").getAsString().startsWith("/data/feedbackimg/"));
		try (java.io.InputStream in = new URL("http://shop.example" + m.get("upload").getAsString()).openStream()) {
			assertEquals("photo-bytes", new String(in.readAllBytes(), UTF_8));
		}
		// 选了图片又移除: 不再出现, 不上传; 后台答不了时提示, 之后再提交
		lv.performItemClick(row(lv, 0), 0, 0);
		ActivityController<TuiActivity> c2 = Robolectric.buildActivity(TuiActivity.class, App.nextIntent()).setup();
		TuiActivity noPhoto = c2.get();
		AbsListView grid2 = noPhoto.findViewById(R.id.th_gv);
		grid2.performItemClick(row(grid2, 0), 0, 0);
		Intent pick2 = shadowOf(noPhoto).getNextStartedActivityForResult().intent;
		c2.pause();
		shadowOf(noPhoto).receiveResult(pick2, Activity.RESULT_OK, new Intent().setData(uri));
		c2.resume();
		// Long-clicks entry 1, the picked photo, and confirms its removal, so the grid drops back
		// to one entry.
		grid2.getOnItemLongClickListener().onItemLongClick(grid2, row(grid2, 1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // 确认
		settle();
		c2.pause().resume();
		assertEquals(1, grid2.getAdapter().getCount());
		type(noPhoto, R.id.th_et_shuoming, "不想要了");
		String id = order(received).get("order_id").getAsString();
		// Without the order/message handler the backend cannot answer, so the app shows its
		// failure toast. The finally block puts the handler back for the retry and for other
		// tests.
		Map<String, Object> actions = ReflectionHelpers.getField(TestShop.server(), "actions");
		Object message = actions.remove("order/message");
		try {
			noPhoto.findViewById(R.id.th_btn_tijiao).performClick();
			App.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			actions.put("order/message", message);
		}
		noPhoto.findViewById(R.id.th_btn_tijiao).performClick();
		App.waitFor(() -> !TestShop.rows("messages", "order_id", id).isEmpty());
		JsonObject m2 = TestShop.rows("messages", "order_id", id).get(0);
		// The upload field is empty, so content plus a space plus upload gives "不想要了 ".
		assertEquals("不想要了 ", m2.get("msg_content").getAsString() + " " + m2.get("upload").getAsString());
	}

	/** 33: 新用户的地址: 用省市区选择器添加, 编辑, 设默认, 删除 */
	@Test
	public void addressesAddWithPickersEditSetDefaultAndDelete() throws Exception {
		String[] u = shopper(false);
		// This user has no address yet, so start is used instead of login, which waits for one.
		start(u[0]);
		toMy();
		tap(R.id.my_tv_dizhi);
		// Picker indices 0, 0 and 1 map to the region ids 2, 52 and 501 checked below.
		addAddress(0, 0, 1, "建国路9号", true);
		ListView lv = list(R.id.dizhi_lv);
		assertEquals(asList("王五 13700000000 北京 北京市 朝阳区 建国路9号 true"), addressRows(lv));
		JsonObject first = addresses(u).get(0);
		assertEquals("2 52 501", first.get("province").getAsString() + " " + first.get("city").getAsString() + " "
				+ first.get("district").getAsString());
		// Saving with the default box ticked makes the new address the user's address_id.
		assertEquals(first.get("address_id"), user(u).get("address_id"));
		away(() -> row(lv, 0).findViewById(R.id.address_li_tv_editor).performClick());
		Activity e = App.openNext();
		settle();
		type(e, R.id.address_et_address, "建国路10号");
		type(e, R.id.address_et_carnumber, "110101199001011234");
		save(e);
		assertEquals(asList("王五 13700000000 北京 北京市 朝阳区 建国路10号 true"), addressRows(list(R.id.dizhi_lv)));
		assertEquals(1, addresses(u).size());
		// first is the backend's own row object, so it shows the edit in place. The count of one
		// shows that editing did not add a second address.
		assertEquals("501 建国路10号", first.get("district").getAsString() + " " + first.get("address").getAsString());
		addAddress(2, 1, 0, "深南大道1号", false);
		ListView lv2 = list(R.id.dizhi_lv);
		assertEquals("王五 13700000000 广东 深圳 南山区 深南大道1号 false", addressRows(lv2).get(1));
		// Ticking the second row makes it the default both in main.userInfo and on the backend.
		row(lv2, 1).findViewById(R.id.address_li_cb).performClick();
		JsonObject second = addresses(u).get(1);
		App.waitFor(() -> main.userInfo.getAddressId().equals(second.get("address_id").getAsString()));
		assertEquals(second.get("address_id"), user(u).get("address_id"));
		row(lv2, 0).findViewById(R.id.address_li_tv_delete).performClick();
		App.waitFor(() -> lv2.getAdapter().getCount() == 1);
		assertEquals(asList(second), addresses(u));
		// Once the first address is deleted, the remaining one is shown as the default.
		assertEquals(asList("王五 13700000000 广东 深圳 南山区 深南大道1号 true"), addressRows(lv2));
	}

	/** 地址: 没有区的城市也能保存; 编辑时只换城市, 区跟着换; 默认地址显示在复用的行上时不改默认 */
	@Test
	public void addressesInACityWithoutDistrictsAfterACityChangeAndOnRecycledRows() throws Exception {
		String[] u = shopper(true);
		login(u);
		toMy();
		tap(R.id.my_tv_dizhi);
		// A city added only for this test, under province 4. The finally block removes it so the
		// region list is unchanged for other tests.
		JsonObject dongguan = JsonParser.parseString("{\"region_id\":\"56\",\"region_name\":\"东莞\",\"parent_id\":\"4\","
				+ "\"region_type\":\"2\"}").getAsJsonObject();
		synchronized (TestShop.server()) {
			data().getAsJsonArray("regions").add(dongguan);
		}
		try {
			// A district index of -1 skips the district picker. The stored district is then empty,
			// which appears as the double space in the check below.
			addAddress(2, 2, -1, "东城路1号", false);
		} finally {
			synchronized (TestShop.server()) {
				data().getAsJsonArray("regions").remove(dongguan);
			}
		}
		JsonObject second = addresses(u).get(1);
		assertEquals("4 56  东城路1号", second.get("province").getAsString() + " " + second.get("city").getAsString() + " "
				+ second.get("district").getAsString() + " " + second.get("address").getAsString());
		ListView lv = list(R.id.dizhi_lv);
		// Binds row 1's view to position 0, as happens when a list row is recycled. The default
		// must stay u[2].
		lv.getAdapter().getView(0, row(lv, 1), lv);
		settle();
		assertEquals(u[2], user(u).get("address_id").getAsString());
		away(() -> row(lv, 0).findViewById(R.id.address_li_tv_editor).performClick());
		Activity e = App.openNext();
		settle();
		e.findViewById(R.id.address_tv_city).performClick();
		settle();
		ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_address_lv);
		// Only the city is changed, to index 1, yet the district must follow: city 54 with
		// district 520 becomes 55 with 530.
		cities.performItemClick(row(cities, 1), 1, 1);
		settle();
		type(e, R.id.address_et_carnumber, "440101199001011234");
		save(e);
		assertEquals("李四 13900000000 广东 深圳 南山区 中山路1号 true", addressRows(list(R.id.dizhi_lv)).get(0));
		assertEquals("55 530", addresses(u).get(0).get("city").getAsString() + " " + addresses(u).get(0).get("district").getAsString());
	}

	/** 34: 浏览历史, 新看的在前; 清空 */
	@Test
	public void historyShowsViewedProductsNewestFirstAndClears() {
		start(null);
		view("3");
		view("6");
		toMy();
		tap(R.id.my_tv_lishi);
		// Product 6 was viewed last, so it is listed first.
		assertEquals(asList("迪奥烈艳蓝金口红", "资生堂红腰子精华露"), names(R.id.history_gv));
		tap(R.id.history_tv_qingchu);
		assertEquals(asList(), names(R.id.history_gv));
	}

	/** 35: 收藏列表 */
	@Test
	public void favouritesListShowsTheProductsTheUserLoved() {
		start("test");
		view("7").findViewById(R.id.good_iv_love).performClick();
		toMy();
		tap(R.id.my_tv_shoucang);
		assertEquals(asList("香奈儿可可小姐香水"), names(R.id.shoucang_gv));
	}

	/** 36: 客服页, 返回我的 */
	@Test
	public void customerServicePageShowsThePhoneAndGoesBack() {
		start(null);
		toMy();
		tap(R.id.my_tv_kefu);
		assertTrue(screen().contains("联系客服") && screen().contains("400-000-0000"));
		tap(R.id.kefu_iv_left);
		// Back on the My page, which is shown as for a guest.
		assertTrue(!screen().contains("400-000-0000") && screen().contains("未登录"));
	}

	/** 订单状态规则: 我的页的角标; 详情里只有未付款可付款, 只有已完成可评论 */
	@Test
	public void myPageBadgesAndOrderDetailFollowTheOrderState() throws Exception {
		String[] u = shopper(true);
		for (String[] o : new String[][] {{"4", "unpaid"}, {"9", "paid"}, {"10", "picking"}, {"6", "shipped"}, {"5", "received"}}) {
			order(u, o[0], o[1]);
		}
		login(u);
		toMy();
		// The badges count all five orders: one unpaid, one paid but unshipped, and two to review.
		App.waitFor(() -> "5".equals(badge(R.id.my_tv_message_dingdan)));
		assertEquals("1 1 2", badge(R.id.my_tv_message_fukuan) + " " + badge(R.id.my_tv_message_fahuo) + " "
				+ badge(R.id.my_tv_message_pinglun));
		List<String> details = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			// Index i follows the all-orders list, newest first: received, shipped, picking, paid,
			// unpaid.
			DingdanDetailActivity d = openOrder(R.id.my_iv_message_dingdan, i);
			details.add(((TextView) d.findViewById(R.id.detail_tv_state)).getText() + " "
					+ (d.findViewById(R.id.detail_task_bar).getVisibility() == View.VISIBLE) + " "
					+ (row(d.findViewById(R.id.detail_lv), 0).findViewById(R.id.detail_btn_pinglun).getVisibility() == View.VISIBLE));
			d.finish();
		}
		assertEquals(asList("已完成 false true", "收货确认 false false", "配货中 false false", "未发货 false false", "未付款 true false"),
				details);
	}

	/** 详情付款: 银行转账到结果页; 微信未付取消, 付了到结果页 (本订单); 支付宝未付取消; 后台订单不变 */
	@Test
	public void orderDetailPaysByBankWeChatAndAlipay() throws Exception {
		String[] u = shopper(true);
		String sn = order(u, "4", "unpaid");
		login(u);
		// 先开一次立即购买的确认页, 不选支付方式就离开
		confirmPageAddress();
		DingdanDetailActivity d = openOrder(R.id.my_iv_message_fukuan, 0);
		Activity bank = pay(d, R.id.detail_cb_yinlian);
		assertTrue(text(bank).contains("请通过银行转账完成付款") && text(bank).contains(sn) && text(bank).contains("中山路1号"));
		Activity wx = pay(d, R.id.detail_cb_weixin);
		assertTrue(text(wx).contains("138.00"));
		wx.findViewById(R.id.appay_btn).performClick();
		// The WeChat answer screen opens and reports a cancel, and no result page follows.
		App.openNext();
		assertEquals("取消支付!", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		assertNull(App.nextIntent());
		WXAPIFactory.setPaidForTest(true);
		pay(d, R.id.detail_cb_weixin).findViewById(R.id.appay_btn).performClick();
		App.openNext();
		// With the paid flag set, the answer screen is followed by the result page for this order.
		Activity paid = App.openNext();
		assertTrue(text(paid).contains("支 付 成 功!") && text(paid).contains(sn) && text(paid).contains("微信支付"));
		Activity ali = pay(d, R.id.detail_cb_zhifubao);
		ali.findViewById(R.id.payV2).performClick();
		assertEquals("取消支付!", ShadowToast.getTextOfLatestToast());
		assertTrue(ali.isFinishing());
		assertNull(App.nextIntent());
		// None of these payment methods changes the order on the backend.
		assertEquals("unpaid", order(sn).get("state").getAsString());
		// 付款时进程被杀, 微信的回答重开它的界面: 没有一个界面还在, 只提示结果
		pay(d, R.id.detail_cb_weixin).findViewById(R.id.appay_btn).performClick();
		// Nulling the three instances mimics a new process in which no screen of the payment flow
		// exists.
		Intent answer = App.nextIntent();
		MainActivity.instance = null;
		DingdanDetailActivity.instance = null;
		PayActivity.instance = null;
		assertTrue(App.open(answer).isFinishing());
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertNull(App.nextIntent());
	}

	/** 详情付款的拒绝: 没选支付方式, 积分不够, 单价超过 2000 */
	@Test
	public void orderDetailRefusesPaymentWithoutMethodPointsOrStock() throws Exception {
		String[] u = shopper(true);
		String sn = order(u, "4", "unpaid");
		order(u, "11", "unpaid");
		login(u);
		// The later order, for goods 11, is row 0, so row 1 is the goods 4 order.
		DingdanDetailActivity d = openOrder(R.id.my_iv_message_fukuan, 1);
		d.findViewById(R.id.detail_btn_goumai).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		assertNull(App.nextIntent());
		// The user has 0.00 points, so paying by points fails, and neither the order nor the
		// points change.
		assertTrue(text(pay(d, R.id.detail_cb_jifen)).contains("支 付 失 败!"));
		assertEquals("unpaid 0.00", order(sn).get("state").getAsString() + " " + user(u).get("coins").getAsString());
		DingdanDetailActivity gift = openOrder(R.id.my_iv_message_fukuan, 0);
		gift.findViewById(R.id.detail_cb_jifen).performClick();
		gift.findViewById(R.id.detail_btn_goumai).performClick();
		assertEquals("您所购买的商品已被抢购一空", ShadowToast.getTextOfLatestToast());
		assertNull(App.nextIntent());
	}

	/** 默认地址: 添加时勾默认, 或在列表里勾选, 确认订单页就用它 */
	@Test
	public void confirmOrderPageUsesTheDefaultAddress() throws Exception {
		String[] u = shopper(true);
		login(u);
		assertEquals("李四 中山路1号", confirmPageAddress());
		toMy();
		tap(R.id.my_tv_dizhi);
		addAddress(0, 0, 1, "建国路9号", true);
		assertEquals("王五 建国路9号", confirmPageAddress());
		row(list(R.id.dizhi_lv), 0).findViewById(R.id.address_li_cb).performClick();
		// Ticking row 0 makes the first address, u[2], the default again.
		App.waitFor(() -> user(u).get("address_id").getAsString().equals(u[2]));
		settle();
		assertEquals("李四 中山路1号", confirmPageAddress());
	}

	/** 历史: 再看同一件不加行, 再进历史页不重复, 清空后只有之后看的 */
	@Test
	public void historyKeepsOneRowPerProductAndDoesNotRepeatOnReturn() {
		start(null);
		view("3");
		view("6");
		// Viewing product 3 again adds no row and does not move it ahead of 6.
		view("3");
		toMy();
		tap(R.id.my_tv_lishi);
		assertEquals(asList("迪奥烈艳蓝金口红", "资生堂红腰子精华露"), names(R.id.history_gv));
		tap(R.id.history_iv_left);
		tap(R.id.my_tv_lishi);
		assertEquals(asList("迪奥烈艳蓝金口红", "资生堂红腰子精华露"), names(R.id.history_gv));
		tap(R.id.history_tv_qingchu);
		tap(R.id.history_iv_left);
		view("9");
		tap(R.id.my_tv_lishi);
		// After clearing, only product 9, viewed afterwards, is listed.
		assertEquals(asList("爱他美婴儿配方奶粉3段"), names(R.id.history_gv));
	}

	// ---------------------------------------------------------------- screens

	/** 启动 (null: 新用户, 否则自动登录), 等首页显示好 (它的倒计时在之后的测试里也在跑) */
	private void start(String name) {
		// startAs logs in with the password 123456 that shopper registers.
		main = name == null ? App.start() : App.startAs(name, "123456");
		// A price sign appears once the home page has loaded its products.
		App.waitFor(() -> screen().contains("¥"));
	}

	private void login(String[] u) {
		start(u[0]);
		// Login is treated as finished once the address list is filled, so this needs a user that
		// has an address.
		App.waitFor(() -> !main.addresss.isEmpty());
	}

	private void toMy() {
		main.ivMy.performClick();
		App.waitFor(() -> main.findViewById(R.id.my_tv_kefu) != null && main.findViewById(R.id.my_tv_kefu).isShown());
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		settle();
	}

	/** 像人一样停一下: 让已发出的请求都答完 */
	private static void settle() {
		// Runs 15 rounds of App.later(20) plus a real 20 ms sleep, about 300 ms in all. Replies
		// arriving on other threads can then be handled between rounds.
		for (int i = 0; i < 15; i++) {
			App.later(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private ListView list(int id) {
		App.waitFor(() -> main.findViewById(id) != null && ((ListView) main.findViewById(id)).getAdapter() != null);
		return main.findViewById(id);
	}

	private static View row(AbsListView lv, int i) {
		// Asks the adapter for a new row with no view to reuse, so rows can be read even when they
		// are not laid out on screen.
		return ((Adapter) lv.getAdapter()).getView(i, null, lv);
	}

	private List<String> openList(int icon, String title) {
		toMy();
		tap(icon);
		ListView lv = list(R.id.dingdna_lv);
		assertEquals(title, ((TextView) main.findViewById(R.id.dingdan_tv_title)).getText().toString());
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			r.add(((TextView) row(lv, i).findViewById(R.id.dingdan_li_tv_num)).getText() + " "
					+ ((TextView) row(lv, i).findViewById(R.id.dingdan_li_tv_status)).getText());
		}
		// Goes back, so the next step starts from the My page.
		tap(R.id.dingdan_iv_left);
		return r;
	}

	private DingdanDetailActivity openOrder(int icon, int i) {
		toMy();
		tap(icon);
		ListView lv = list(R.id.dingdna_lv);
		// Both the position and the id are i.
		lv.performItemClick(row(lv, i), i, i);
		return App.openNext();
	}

	/** 详情里选支付方式, 去付款, 确认页上付款; 返回下一个打开的界面 */
	private Activity pay(DingdanDetailActivity d, int method) {
		d.findViewById(method).performClick();
		d.findViewById(R.id.detail_btn_goumai).performClick();
		App.openNext().findViewById(R.id.suredan2_btn).performClick();
		// The payment screen may start only after a reply, so this waits until a start is queued
		// before opening it.
		App.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return App.openNext();
	}

	private GoodActivity view(String id) {
		GoodActivity g = App.open(new Intent(main, GoodActivity.class).putExtra("id", id));
		App.waitFor(() -> text(g).contains("¥"));
		settle();
		return g;
	}

	private String confirmPageAddress() {
		// Buy now on product 4 opens the order confirmation page. Its consignee and address text
		// are returned.
		view("4").findViewById(R.id.good_btn_goumai).performClick();
		Activity s = App.openNext();
		return ((TextView) s.findViewById(R.id.sure_dingdan_people)).getText() + " "
				+ ((TextView) s.findViewById(R.id.sure_dingdan_address)).getText();
	}

	private List<String> names(int grid) {
		AbsListView gv = main.findViewById(grid);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			// Takes the first word of each cell's text, which is the product name.
			r.add(App.texts(row(gv, i)).trim().split(" ")[0]);
		}
		return r;
	}

	/** 地址列表点添加, 用三个选择器选省市区 (区为 -1: 该城市没有区, 不选), 填好保存 */
	private void addAddress(int province, int city, int district, String street, boolean byDefault) throws Exception {
		away(() -> main.findViewById(R.id.dizhi_tv_add).performClick());
		Activity a = App.openNext();
		settle();
		for (int[] p : new int[][] {{R.id.address_tv_province, province}, {R.id.address_tv_city, city}, {R.id.address_tv_district, district}}) {
			// A negative index skips that picker.
			if (p[1] < 0) {
				continue;
			}
			a.findViewById(p[0]).performClick();
			settle();
			ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.pop_address_lv);
			lv.performItemClick(row(lv, p[1]), p[1], p[1]);
			settle();
		}
		type(a, R.id.address_et_address, street);
		type(a, R.id.address_et_name, "王五");
		type(a, R.id.address_et_phone, "13700000000");
		type(a, R.id.address_et_carnumber, "110101199001011234");
		((CheckBox) a.findViewById(R.id.address_cb_moren)).setChecked(byDefault);
		save(a);
	}

	/** 保存地址, 界面关上后主界面回到前台 (onResume) */
	private void save(Activity a) throws Exception {
		a.findViewById(R.id.address_btn_sure).performClick();
		App.waitFor(a::isFinishing);
		// Here the finished screen does not bring the main screen back by itself. onResume is
		// therefore called on it, so screens refreshed there show the saved data.
		inst().callActivityOnResume(main);
		settle();
	}

	/** 在主界面上点一下, 打开的界面盖住主界面 (onPause) */
	private void away(Runnable click) throws Exception {
		click.run();
		// The opened screen covers the main one, so main gets onPause. save later pairs it with
		// onResume.
		inst().callActivityOnPause(main);
	}

	private static Instrumentation inst() throws Exception {
		// The Instrumentation comes from androidx.test's InstrumentationRegistry, found by
		// reflection.
		return (Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
				.getMethod("getInstrumentation").invoke(null);
	}

	private static List<String> addressRows(ListView lv) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = row(lv, i);
			// Strips the consignee label and the button texts, so a row reads name, phone, region
			// and street, followed by the state of the default box.
			r.add(App.texts(v).replace("收货人： ", "").replace(" 默认 编辑 删除 ", "") + " "
					+ ((CheckBox) v.findViewById(R.id.address_li_cb)).isChecked());
		}
		return r;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private String badge(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String screen() {
		return App.texts(main.getWindow().getDecorView());
	}

	private static String text(Activity a) {
		return App.texts(a.getWindow().getDecorView());
	}

	// ---------------------------------------------------------------- the shop stand-in

	/** 新注册的用户 (密码 123456), 可带一个默认地址 (李四 中山路1号): {name, user_id, address_id} */
	private static String[] shopper(boolean withAddress) throws IOException {
		// nanoTime gives each call a new user name, so tests never share backend users.
		String name = "buyer" + System.nanoTime();
		String id = call("user.php?action=register", "username", name, "password", "123456").getAsJsonObject()
				.get("user_id").getAsString();
		// address_add answers with the new address id as a bare JSON string. With ischeckbox set
		// to 1, the confirmation page and the checks on u[2] treat this address as the default.
		String address = !withAddress ? null : call("user.php?action=address_add", "user_id", id, "consignee", "李四",
				"address", "中山路1号", "province", "4", "city", "54", "district", "520", "mobile", "13900000000",
				"carnumber", "440101199001011234", "ischeckbox", "1").getAsString();
		return new String[] {name, id, address};
	}

	/** 给用户下一单 (一件 goodsId), 再把它设为 state; 返回订单号 */
	private static String order(String[] u, String goodsId, String state) throws IOException {
		// done2 places an order for one unit of goodsId at the user's address. Its state is then
		// written directly into the backend data under the server lock.
		String sn = call("order.php?action=done2", "user_id", u[1], "address_id", u[2], "shipping_id", "1", "pay_id", "4",
				"goods_id", goodsId, "goods_num", "1").getAsJsonObject().get("order_sn").getAsString();
		synchronized (TestShop.server()) {
			order(sn).addProperty("state", state);
		}
		return sn;
	}

	private static JsonObject data() {
		return TestShop.server().data();
	}

	private static JsonObject order(String sn) {
		return TestShop.rows("orders", "order_sn", sn).get(0);
	}

	private static JsonObject user(String[] u) {
		return TestShop.rows("users", "user_id", u[1]).get(0);
	}

	private static List<JsonObject> addresses(String[] u) {
		return TestShop.rows("addresses", "user_id", u[1]);
	}

	/** 直接向后台替身 POST (经同一个代理) */
	private static JsonElement call(String path, String... kv) throws IOException {
		// Posts the key-value pairs through TestShop.post and parses the JSON reply.
		return JsonParser.parseString(TestShop.post(path, kv));
	}
}
