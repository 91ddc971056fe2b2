/*
 * Drives the account screens the way a user would, under Robolectric. App starts the app against
 * the TestShop backend, and the helpers register and log in through the real register and login
 * screens. Assertions read both on-screen text and TestShop rows. Saved login details live in the
 * "test" preferences: guest() clears them and a successful login fills them. Each test makes its
 * own account with user(), and freshDaos() runs before each test so that the three DAOs' static
 * instances are rebuilt.
 */
package com.example.yashang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.MainActivity;
import com.example.yashang.my.ChangePasswordActivity;
import com.example.yashang.my.GuanyuActivity;
import com.example.yashang.my.LiShiDao;
import com.example.yashang.my.LoginActivity;
import com.example.yashang.my.RegisterActivity;
import com.example.yashang.my.SettingActivity;
import com.example.yashang.my.ShouCangDao;
import com.example.yashang.statement.GouWuDao;
import com.example.yashang.statement.OpenHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** 我的: 登录, 注册, 我的页面, 设置, 个人资料 (含头像), 余额. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountTest {

	/**
	 * Password given to every account these tests register; the change-password checks also use it
	 * as the old password.
	 */
	private static final String PW = "pass123";
	/**
	 * The same toast text appears for a wrong password and for an unknown user, so one wait covers
	 * both cases.
	 */
	private static final String WRONG = "您输入的账号或密码有误，请重新登录！";

	@Before
	public void freshDaos() {
		// Nulling the static instance fields forces the next getGouWuDao call, and its two
		// counterparts, to build a new DAO instead of reusing one made in an earlier test.
		ReflectionHelpers.setStaticField(GouWuDao.class, "channelDAO", null);
		ReflectionHelpers.setStaticField(LiShiDao.class, "liShiDao", null);
		ReflectionHelpers.setStaticField(ShouCangDao.class, "shouCangDao", null);
	}

	/** 23: 游客购物车里的商品在登录后进入用户的服务器购物车; 账号密码保存, 下次启动自动登录 */
	@Test
	public void job23_loginFromMyTabMergesGuestCartAndNextStartLogsInByItself() {
		MainActivity main = guest();
		// Adds goods 3 to the cart while still a guest, so before login the line exists only
		// locally.
		GoodActivity good = App.open(new Intent(main, GoodActivity.class).putExtra("id", "3"));
		// The add button is pressed only after the product has loaded into the screen's good
		// field.
		App.waitFor(() -> ReflectionHelpers.getField(good, "good") != null);
		good.findViewById(R.id.good_btn_gouwudai).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		good.finish();
		String name = user("u23");
		LoginActivity login = openLogin(main);
		// The name is new, so it must be registered before the login can succeed.
		register(login, name);
		logIn(login, name, PW);
		// cart() lists goods id x quantity pairs, so "3x1" means the guest's one unit of goods 3
		// reached the server cart.
		App.waitFor(() -> cart(name).contains("3x1"));
		assertEquals(name, prefs().getString("username", null));
		assertEquals(PW, prefs().getString("password", null));
		// Pausing and resuming the main screen makes the My tab fetch the user and the order
		// counts again.
		App.resume(main);
		App.waitFor(() -> text(main, R.id.my_tv_username).equals(name) && badges(main).startsWith("0 0 0"));
		// A new account has no orders, so all four badges read 0.
		assertEquals("0 0 0 0", badges(main));

		// A fresh start with the saved name and password must log in without showing the login
		// screen.
		MainActivity next = App.start();
		App.waitFor(() -> next.userInfo != null);
		assertEquals(name, next.userInfo.getUserName());
	}

	/** 23: 登录时游客购物车传不上去, 本地的购物车留着 */
	@Test
	public void loginKeepsTheGuestCartWhenItsUploadFails() {
		MainActivity main = guest();
		GoodActivity good = App.open(new Intent(main, GoodActivity.class).putExtra("id", "3"));
		App.waitFor(() -> ReflectionHelpers.getField(good, "good") != null);
		good.findViewById(R.id.good_btn_gouwudai).performClick();
		good.finish();
		String name = user("u23f");
		LoginActivity login = openLogin(main);
		register(login, name);
		// Removing cart_add2 from TestShop's action map makes the cart upload during login fail;
		// the finally block puts it back so later tests see a working server.
		Map<String, Object> actions = ReflectionHelpers.getField(TestShop.server(), "actions");
		Object cartAdd = actions.remove("user/cart_add2");
		try {
			logIn(login, name, PW);
			// logIn only waits for the login screen to close, so settle gives the upload attempt
			// time to come back.
			settle(main);
		} finally {
			actions.put("user/cart_add2", cartAdd);
		}
		// The guest's one line is still in the local table after the failed upload.
		assertEquals(1, GouWuDao.getGouWuDao(new OpenHelper(main)).findGouWu().size());
	}

	/** 24: 注册 (已有的用户名被拒), 再用新账号登录 */
	@Test
	public void job24_registerRefusesTakenNameThenLogsInWithNewUser() {
		MainActivity main = guest();
		LoginActivity login = openLogin(main);
		login.findViewById(R.id.login_tv_register).performClick();
		RegisterActivity reg = App.openNext();
		// "test" is an existing account in the test data, so registration is refused and the
		// screen stays open.
		fillRegister(reg, "test", "new@example.com");
		App.waitFor(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		String name = user("u24");
		// The same register screen is reused for the second attempt, this time with a fresh name.
		fillRegister(reg, name, name + "@example.com");
		App.waitFor(reg::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		logIn(login, name, PW);
		App.resume(main);
		App.waitFor(() -> text(main, R.id.my_tv_username).equals(name));
		// The e-mail typed at registration is the one the server stored.
		assertEquals(name + "@example.com", server(name).get("email").getAsString());
	}

	/** 25: 我的页面: 用户名, 头像, 四个订单数; 未登录时显示 未登录 */
	@Test
	public void job25_myPageShowsNameAvatarAndTheFourOrderCounts() {
		// Logs in as the seeded account whose orders carry user_id 1001.
		MainActivity main = App.startAs("test", "123456");
		main.ivMy.performClick();
		int[] n = new int[4];
		// Counts orders per badge: unpaid, paid, shipped plus received, then all orders; states
		// unpaid, paid, shipped and received would give "1 1 2 4".
		for (JsonObject o : TestShop.rows("orders", "user_id", "1001")) {
			String st = o.get("state").getAsString();
			n[0] += st.equals("unpaid") ? 1 : 0;
			n[1] += st.equals("paid") ? 1 : 0;
			n[2] += st.equals("shipped") || st.equals("received") ? 1 : 0;
			n[3]++;
		}
		String counts = n[0] + " " + n[1] + " " + n[2] + " " + n[3];
		App.waitFor(() -> counts.equals(badges(main)));
		assertEquals("test", text(main, R.id.my_tv_username));
		// Waits until the avatar has loaded as a bitmap 64 pixels wide.
		App.waitFor(() -> headBitmap(main, R.id.my_iv_head) != null && headBitmap(main, R.id.my_iv_head).getWidth() == 64);

		MainActivity guest = guest();
		guest.ivMy.performClick();
		App.waitFor(() -> text(guest, R.id.my_tv_username).equals("未登录"));
		// For a guest, the order total badge yields no visible text at all, not "0".
		assertEquals("", App.texts(guest.findViewById(R.id.my_tv_message_dingdan)));
	}

	/** 26: 设置: 修改密码, 关于, 清除缓存, 退出登录 (下次启动仍未登录, 用新密码登录) */
	@Test
	public void job26_settingsChangePasswordAboutClearCacheAndLogOut() throws Exception {
		String name = user("u26");
		MainActivity main = loggedIn(name);
		// A 2048-byte file in the cache dir makes the shown cache size non-zero before clearing.
		try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "junk"))) {
			out.write(new byte[2048]);
		}
		tap(main, R.id.my_tv_setting);
		SettingActivity set = App.openNext();
		assertFalse(text(set, R.id.setting_menory).startsWith("0"));
		set.findViewById(R.id.setting_rl_guanyu).performClick();
		GuanyuActivity about = App.openNext();
		assertTrue(App.texts(about.getWindow().getDecorView()).contains(about.getString(R.string.app_name)));
		about.findViewById(R.id.guanyu_iv_left).performClick();
		assertTrue(about.isFinishing());
		set.findViewById(R.id.setting_rl_qingchu).performClick();
		// The cache is cleared only after the dialog's confirm button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_sure).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(text(set, R.id.setting_menory).startsWith("0"));

		set.findViewById(R.id.setting_rl_xiugai).performClick();
		ChangePasswordActivity change = App.openNext();
		changePassword(change, PW, "newpass9", "newpass9");
		App.waitFor(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The server must hold the new password; a success toast alone is not enough.
		assertEquals("newpass9", server(name).get("password").getAsString());

		// Logging out closes settings and clears userInfo at once, with no wait for the network.
		set.findViewById(R.id.setting_quit).performClick();
		assertTrue(set.isFinishing());
		assertNull(main.userInfo);
		App.resume(main);
		App.waitFor(() -> text(main, R.id.my_tv_username).equals("未登录"));

		// settle lets any auto-login finish before the check that none happened, which shows the
		// saved login was removed.
		MainActivity next = settle(App.start());
		assertNull(next.userInfo);
		LoginActivity login = openLogin(next);
		logIn(login, name, "newpass9");
		// logIn waited for the login screen to close, so userInfo is already set by this point.
		assertEquals(name, next.userInfo.getUserName());
	}

	/** 资料编辑页开着时换个标签, 回来再编辑另一行; 保存后马上返回 */
	@Test
	public void profileEditorOpensAgainAfterATabSwitch() {
		String name = user("ed2");
		MainActivity main = loggedIn(name);
		tap(main, R.id.my_tv_geren);
		// Opens the nickname editor and leaves it open while switching to the home tab and back.
		tap(main, R.id.myselef_rl_nc);
		App.waitFor(() -> main.findViewById(R.id.editor_et_text) != null);
		main.ivHome.performClick();
		App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
		main.ivMy.performClick();
		tap(main, R.id.my_tv_geren);
		// After the tab switch, the profile must open a new editor for a different row.
		edit(main, R.id.myselef_rl_sjh, R.id.myselef_tv_mobile, "13912345678");
		// 保存后不等回答就返回
		tap(main, R.id.myselef_rl_nc);
		App.waitFor(() -> main.findViewById(R.id.editor_et_text) != null);
		type(main, R.id.editor_et_text, "快走");
		main.findViewById(R.id.editor_tv_save).performClick();
		main.findViewById(R.id.editor_iv_left).performClick();
		// The nickname is checked on userInfo, so the save must land even though the editor was
		// left before any reply.
		App.waitFor(() -> "快走".equals(main.userInfo.getNickname()));
	}

	/** 退出登录后游客购物车是空的 (登录时购物车标签把服务器购物车抄进了本地表) */
	@Test
	public void logOutLeavesTheGuestCartEmpty() throws Exception {
		String name = user("u26c");
		MainActivity main = loggedIn(name);
		// Puts one unit of goods 3 straight into this user's server cart, outside the app; the
		// list is a JSON object keyed by position.
		TestShop.post("user.php?action=cart_add2", "user_id", server(name).get("user_id").getAsString(), "list",
				"{\"0\":{\"goods_number\":\"1\",\"goods_id\":\"3\"}}");
		main.ivStatement.performClick();
		// One line means the cart tab shows the line posted to the server.
		App.waitFor(() -> cartLines(main) == 1);
		main.ivMy.performClick();
		tap(main, R.id.my_tv_setting);
		App.openNext().findViewById(R.id.setting_quit).performClick();
		App.resume(main);
		main.ivStatement.performClick();
		// -1 means the list is not shown yet, so the test waits for the list to exist before
		// asserting that it is empty.
		App.waitFor(() -> cartLines(main) >= 0);
		assertEquals(0, cartLines(main));
	}

	/** 27: 个人资料: 性别, 生日, 昵称, 手机, 身份证, 邮箱改后重新登录仍显示 (性别框不勾就确认: 不变); 选一张图作头像, 上传后我的页面显示 */
	@Test
	public void job27_profileEditsShowAfterFreshLoginAndPickedAvatarShowsOnMyPage() throws Exception {
		String name = user("u27");
		MainActivity main = loggedIn(name);
		tap(main, R.id.my_tv_geren);
		// The nickname starts out as the user name.
		App.waitFor(() -> text(main, R.id.myselef_tv_nickname).equals(name));
		tap(main, R.id.myselef_rl_xb);
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.dialog_sex_cb_woman).performClick();
		sex.findViewById(R.id.dialog_sex_tv_sure).performClick();
		App.waitFor(() -> text(main, R.id.myselef_tv_sex).equals("女"));
		tap(main, R.id.myselef_rl_sr);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 11 is December and the row reads 1995-12-31.
		date.updateDate(1995, 11, 31);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor(() -> text(main, R.id.myselef_tv_birthday).equals("1995-12-31"));
		edit(main, R.id.myselef_rl_nc, R.id.myselef_tv_nickname, "小雅");
		edit(main, R.id.myselef_rl_sjh, R.id.myselef_tv_mobile, "13912345678");
		edit(main, R.id.myselef_rl_sf, R.id.myselef_tv_sfnum, "110101199512311234");
		edit(main, R.id.myselef_rl_yx, R.id.myselef_tv_email, "xiaoya@example.com");

		// A fresh start with the same login shows the values the server kept, not ones held in
		// memory.
		MainActivity again = App.startAs(name, PW);
		again.ivMy.performClick();
		tap(again, R.id.my_tv_geren);
		App.waitFor(() -> text(again, R.id.myselef_tv_nickname).equals("小雅"));
		assertEquals("女 1995-12-31 13912345678 110101199512311234 xiaoya@example.com",
				text(again, R.id.myselef_tv_sex) + " " + text(again, R.id.myselef_tv_birthday) + " "
						+ text(again, R.id.myselef_tv_mobile) + " " + text(again, R.id.myselef_tv_sfnum) + " "
						+ text(again, R.id.myselef_tv_email));
		// Clearing the toasts makes the wait below see only the toast from this confirm.
		ShadowToast.reset();
		tap(again, R.id.myselef_rl_xb);
		// Confirming with no box ticked keeps 女 on screen and "0" on the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sex_tv_sure).performClick();
		App.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("女 0", text(again, R.id.myselef_tv_sex) + " " + server(name).get("sex").getAsString());

		// Inserts an image entry into the media store, looks up its file path and writes a 40 x 30
		// red PNG there, so picking it gives a known width.
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = again.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (Cursor c = again.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			File picked = new File(c.getString(0));
			picked.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(picked)) {
				red.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		tap(again, R.id.myselef_rl_tx);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_photo_sel).performClick();
		// Choosing a photo from the popup must start an ACTION_PICK intent.
		Intent pick = App.nextIntent();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns the inserted image's uri as the pick result.
		shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// A width of 40 shows that the picked image, not the earlier avatar, is now on the
		// profile.
		App.waitFor(() -> headBitmap(again, R.id.myselef_iv_head) != null && headBitmap(again, R.id.myselef_iv_head).getWidth() == 40);
		tap(again, R.id.myself_iv_left);
		// Back on the My page, the uploaded avatar shows as well.
		App.waitFor(() -> headBitmap(again, R.id.my_iv_head) != null && headBitmap(again, R.id.my_iv_head).getWidth() == 40);
	}

	/** 28: 余额页显示本用户的积分 */
	@Test
	public void job28_balanceShowsTheUsersCoins() {
		MainActivity main = App.startAs("test", "123456");
		main.ivMy.performClick();
		tap(main, R.id.my_tv_yue);
		// The expected coins are read from this account's server row.
		String coins = server("test").get("coins").getAsString();
		App.waitFor(() -> text(main, R.id.yue_tv_jifen).equals(coins));
	}

	/** 登录被拒: 错密码和不存在的用户都给出提示, 不登录, 不保存账号 */
	@Test
	public void loginRefusedForWrongPasswordOrUnknownUser() {
		MainActivity main = guest();
		LoginActivity login = openLogin(main);
		// Two cases: a wrong password for an existing account, and a name made unique with
		// nanoTime, so it was never registered.
		for (String[] np : new String[][] {{"test", "wrong1"}, {"nobody_" + System.nanoTime(), "123456"}}) {
			// Reset so that the wait matches only this round's toast.
			ShadowToast.reset();
			type(login, R.id.login_et_num, np[0]);
			type(login, R.id.login_et_password, np[1]);
			login.findViewById(R.id.login_btn_login).performClick();
			App.waitFor(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(login.isFinishing());
			assertNull(main.userInfo);
			// A refused login must not save the account.
			assertNull(prefs().getString("username", null));
		}
	}

	/** 改密码的规则: 少于六位, 两次不一致, 原密码错都不改; 六位可以 */
	@Test
	public void changePasswordRefusesShortMismatchedOrWrongOld() {
		String name = user("pw");
		MainActivity main = loggedIn(name);
		tap(main, R.id.my_tv_setting);
		SettingActivity set = App.openNext();
		set.findViewById(R.id.setting_rl_xiugai).performClick();
		ChangePasswordActivity change = App.openNext();
		// Five characters: the toast is there right after the tap, so no wait is needed.
		changePassword(change, PW, "abc12", "abc12");
		assertEquals("您输入的新密码长度小于六位！", ShadowToast.getTextOfLatestToast());
		// Long enough, but the two new entries differ.
		changePassword(change, PW, "abc123", "abc124");
		assertEquals("您输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		// These inputs pass the length and match checks, so the wrong old password is what gets
		// refused; the screen stays open and the password is unchanged.
		changePassword(change, "nope99", "abc123", "abc123");
		App.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertEquals(PW, server(name).get("password").getAsString());
		// Six matching characters with the right old password: accepted.
		changePassword(change, PW, "abc123", "abc123");
		App.waitFor(change::isFinishing);
		assertEquals("abc123", server(name).get("password").getAsString());
	}

	/** 改资料只改这一项: 改邮箱不动默认地址, 改性别不动生日 */
	@Test
	public void editInfoKeepsTheOtherFields() {
		String name = user("ed");
		MainActivity main = loggedIn(name);
		// Snapshot of the whole server row; after the edits only three keys may differ from it.
		JsonObject before = server(name).deepCopy();
		tap(main, R.id.my_tv_geren);
		tap(main, R.id.myselef_rl_sr);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January: the server stores "2001-01-09" while userInfo keeps "2001-1-9".
		date.updateDate(2001, 0, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor(() -> server(name).get("birthday").getAsString().equals("2001-01-09")
				&& main.userInfo.getBirthday().equals("2001-1-9"));
		tap(main, R.id.myselef_rl_xb);
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.dialog_sex_cb_woman).performClick();
		sex.findViewById(R.id.dialog_sex_tv_sure).performClick();
		// Woman is stored as "0" both on the server and in userInfo.
		App.waitFor(() -> server(name).get("sex").getAsString().equals("0") && main.userInfo.getSex().equals("0"));
		edit(main, R.id.myselef_rl_yx, R.id.myselef_tv_email, "e@example.com");
		before.addProperty("birthday", "2001-01-09");
		before.addProperty("sex", "0");
		before.addProperty("email", "e@example.com");
		// If the three edits changed any other field, the rows would differ.
		assertEquals(before, server(name));
		// Editing the e-mail must not change the default address id held in memory either.
		assertEquals(before.get("address_id").getAsString(), main.userInfo.getAddressId());
	}

	// ---------------------------------------------------------------- helpers

	private static String user(String prefix) {
		// Appends the nanosecond clock in base 36, so every test gets a fresh account name.
		return prefix + "_" + Long.toString(System.nanoTime(), 36);
	}

	/** 没存账号的游客启动 */
	private static MainActivity guest() {
		// Clearing the saved name and password first means the start does no auto-login.
		prefs().edit().clear().commit();
		return settle(App.start());
	}

	/** 等启动时自动登录的请求都已回来 */
	private static MainActivity settle(MainActivity main) {
		// Pumps the main looper for 400 ms of wall time, because there is no single condition to
		// wait on.
		long until = System.currentTimeMillis() + 400;
		App.waitFor(() -> System.currentTimeMillis() > until);
		return main;
	}

	private static void tap(Activity a, int id) {
		// Waits for the view to exist and be shown, since rows and dialogs appear only after
		// callbacks run.
		App.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
		a.findViewById(id).performClick();
	}

	/** 游客启动, 在登录页注册 name 并登录, 回到我的页面 */
	private static MainActivity loggedIn(String name) {
		MainActivity main = guest();
		LoginActivity login = openLogin(main);
		register(login, name);
		logIn(login, name, PW);
		// Resuming main makes the My tab reload with the logged-in user.
		App.resume(main);
		App.waitFor(() -> text(main, R.id.my_tv_username).equals(name));
		return main;
	}

	private static LoginActivity openLogin(MainActivity main) {
		main.ivMy.performClick();
		// The head opens login only while logged out, so the guest title must be in place first.
		App.waitFor(() -> text(main, R.id.my_tv_username).equals("未登录"));
		tap(main, R.id.my_iv_head);
		return App.openNext();
	}

	private static void register(LoginActivity login, String name) {
		login.findViewById(R.id.login_tv_register).performClick();
		RegisterActivity reg = App.openNext();
		fillRegister(reg, name, name + "@example.com");
		// Waits for the register screen to close, which the tests take as success.
		App.waitFor(reg::isFinishing);
	}

	private static void fillRegister(RegisterActivity reg, String name, String email) {
		type(reg, R.id.register_et_num, name);
		type(reg, R.id.register_et_email, email);
		type(reg, R.id.register_et_password, PW);
		type(reg, R.id.register_et_password_again, PW);
		((CheckBox) reg.findViewById(R.id.register_cb)).setChecked(true);
		reg.findViewById(R.id.register_btn_register).performClick();
	}

	private static void logIn(LoginActivity login, String name, String password) {
		type(login, R.id.login_et_num, name);
		type(login, R.id.login_et_password, password);
		login.findViewById(R.id.login_btn_login).performClick();
		// Waits for the login screen to close, so this helper only suits logins expected to
		// succeed.
		App.waitFor(login::isFinishing);
	}

	private static void changePassword(ChangePasswordActivity a, String old, String pw, String again) {
		type(a, R.id.change_et_old, old);
		type(a, R.id.change_et_new, pw);
		type(a, R.id.change_et_again, again);
		a.findViewById(R.id.change_tv_save).performClick();
	}

	/** 个人资料的一行: 打开编辑页, 输入, 保存, 回到资料页并显示新值 */
	private static void edit(MainActivity main, int row, int shown, String value) {
		tap(main, row);
		App.waitFor(() -> main.findViewById(R.id.editor_et_text) != null);
		type(main, R.id.editor_et_text, value);
		tap(main, R.id.editor_tv_save);
		// Done once the profile row shows the new value, which means the editor has returned.
		App.waitFor(() -> main.findViewById(shown) != null && text(main, shown).equals(value));
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 购物车标签上的行数, 还没显示时为 -1 */
	private static int cartLines(MainActivity main) {
		ListView lv = main.findViewById(R.id.statement_lv);
		// Returns -1 while the list or its adapter is missing, so callers can tell a list that is
		// not shown yet from an empty one.
		return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	private static String badges(MainActivity main) {
		// texts adds a space after each TextView and trim drops the last one, giving "0 0 0 0" for
		// four zero badges; hidden badges add nothing.
		return (App.texts(main.findViewById(R.id.my_tv_message_fukuan)) + App.texts(main.findViewById(R.id.my_tv_message_fahuo))
				+ App.texts(main.findViewById(R.id.my_tv_message_pinglun)) + App.texts(main.findViewById(R.id.my_tv_message_dingdan))).trim();
	}

	private static Bitmap headBitmap(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static SharedPreferences prefs() {
		// The same preferences name and mode that App.startAs writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("test", 0);
	}

	private static JsonObject server(String name) {
		// Takes the first row with this user name; names from user() are unique, so that row is
		// the test's own account.
		return TestShop.rows("users", "user_name", name).get(0);
	}

	private static String cart(String name) {
		String r = "";
		for (JsonObject c : TestShop.rows("cart", "user_id", server(name).get("user_id").getAsString())) {
			// Builds goods id x quantity pairs, for example "3x1 " for one unit of goods 3.
			r += c.get("goods_id").getAsString() + "x" + c.get("goods_number").getAsString() + " ";
		}
		return r;
	}
}
