/*
 * Robolectric tests that drive the shop app through its product page, reviews, favourites,
 * sharing, category tree, category goods lists and brand street, checking the screens and the
 * local SQLite tables they write. Each test starts the main screen through App, usually walks the
 * category tree to a goods grid, and opens products from that grid. TestShop.server() holds the
 * JSON data the app reads, so several tests change that data and restore it in a finally block.
 * Tests that pause the product reply hold the server object's monitor while they click.
 */
package com.example.yashang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.shopserver.ShopServer;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.GoodList;
import com.example.yashang.main.MainActivity;
import com.example.yashang.my.LiShiDao;
import com.example.yashang.my.LoginActivity;
import com.example.yashang.my.ShouCangDao;
import com.example.yashang.pullableview.PullableGridView;
import com.example.yashang.statement.OpenHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 商品页 (图片, 价格, 库存, 描述, 历史), 评论, 收藏, 分享; 分类树与分类商品列表, 品牌街. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProductCategoryTest {

	/**
	 * Clears every static field whose type is its own class on LiShiDao and ShouCangDao, so no
	 * instance cached by an earlier test carries into this one; fields of other types are left
	 * alone.
	 */
	@Before
	public void freshDaos() throws Exception {
		for (Class<?> c : new Class<?>[] {LiShiDao.class, ShouCangDao.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/**
	 * Opens the product from the 精华 list and checks its page text, the stock count, the HTML
	 * passed to the web view, the picture pager, and the single LISHI row that the visit writes.
	 */
	@Test
	public void job12ProductPageShowsPicturesPricesStockDescriptionAndEntersHistory() {
		GoodActivity g = openGood(App.start(), "精华", "雪花秀滋盈肌本润颜精华");
		String t = App.texts(g.getWindow().getDecorView());
		assertTrue(t, t.contains("雪花秀滋盈肌本润颜精华") && t.contains("¥368.00") && t.contains("¥450.00"));
		assertEquals("50", ((TextView) g.findViewById(R.id.good_goods_tv_count)).getText().toString());
		ShadowWebView wv = shadowOf((android.webkit.WebView) g.findViewById(R.id.good_goods_wv));
		// 回答是 UTF-8 原样: 名字、描述里的 &nbsp;&amp; 和历史都照原样
		assertEquals(TestShop.rows("goods", "goods_id", "1").get(0).get("goods_desc").getAsString(),
				wv.getLastLoadDataWithBaseURL().data);
		com.example.yashang.MyViewPager vp = g.findViewById(R.id.good_goods_vp);
		LinearLayout dots = g.findViewById(R.id.good_goods_ll_point), thumbs = g.findViewById(R.id.good_goods_ll_picture);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(2, thumbs.getChildCount());
		// This product has two pictures, so clicking the second thumbnail should move the pager to
		// item 1; that dot turns fully opaque and the other dot drops to 0.3.
		thumbs.getChildAt(1).performClick();
		App.waitFor(() -> vp.getCurrentItem() == 1);
		assertEquals(1.0f, dots.getChildAt(1).getAlpha(), 0.01);
		assertEquals(0.3f, dots.getChildAt(0).getAlpha(), 0.01);
		assertEquals(Arrays.asList("1"), column("SELECT GOODSID FROM LISHI"));
		assertEquals(Arrays.asList("雪花秀滋盈肌本润颜精华"), column("SELECT GOODSNAME FROM LISHI"));
	}

	@Test
	public void job13ReviewsTabShowsReviewsOrNone() {
		MainActivity main = App.start();
		GoodActivity g = openGood(main, "精华", "雪花秀滋盈肌本润颜精华");
		g.findViewById(R.id.good_tv_comment).performClick();
		// The review list may not exist until the tab is built, so the condition checks for null
		// before asking whether it is shown.
		App.waitFor(() -> g.findViewById(R.id.comment_lv) != null && g.findViewById(R.id.comment_lv).isShown());
		ListView lv = g.findViewById(R.id.comment_lv);
		App.waitFor(() -> lv.getChildCount() == 2);
		String t = App.texts(lv);
		assertTrue(t, t.contains("test  评分：5") && t.contains("用了一周，皮肤水润多了。") && t.contains("小雨"));
		// The bar under the goods tab is hidden while reviews are shown and comes back when the
		// goods tab is picked again.
		assertEquals(View.GONE, g.findViewById(R.id.good_task_bar).getVisibility());
		g.findViewById(R.id.good_tv_good).performClick();
		assertEquals(View.VISIBLE, g.findViewById(R.id.good_task_bar).getVisibility());
		// The 精华 grid is still on the main screen, so a second product opens straight from it;
		// that product has no reviews, so the page shows 暂无评论 and keeps the list hidden.
		GoodActivity g3 = openFrom(grid(main), "资生堂红腰子精华露");
		g3.findViewById(R.id.good_tv_comment).performClick();
		App.waitFor(() -> App.texts(g3.getWindow().getDecorView()).contains("暂无评论"));
		assertTrue(!g3.findViewById(R.id.comment_lv).isShown());
	}

	@Test
	public void job14FavouriteNeedsLoginAndTheHeartShowsItOnReopen() {
		GoodActivity guest = openGood(App.start(), "精华", "资生堂红腰子精华露");
		guest.findViewById(R.id.good_iv_love).performClick();
		// A guest's heart click records no favourite and starts LoginActivity instead.
		assertEquals(LoginActivity.class.getName(), App.nextIntent().getComponent().getClassName());
		MainActivity main = App.startAs("test", "123456");
		GoodActivity g = openGood(main, "精华", "资生堂红腰子精华露");
		assertEquals(R.drawable.xin22x, heart(g));
		g.findViewById(R.id.good_iv_love).performClick();
		assertEquals(R.drawable.xin12x, heart(g));
		// After one click by the logged-in user, goods 3 has exactly one SHOUCANG row, carrying
		// user id 1001.
		assertEquals(Arrays.asList("1001"), column("SELECT USERID FROM SHOUCANG WHERE GOODSID='3'"));
		g.finish();
		GoodActivity again = openFrom(grid(main), "资生堂红腰子精华露");
		assertEquals(R.drawable.xin12x, heart(again));
		again.findViewById(R.id.good_iv_love).performClick();
		assertEquals(R.drawable.xin22x, heart(again));
		// A second click deletes the row, and the table is then empty.
		assertEquals(0, column("SELECT USERID FROM SHOUCANG").size());
		assertEquals(R.drawable.xin22x, heart(openFrom(grid(main), "资生堂红腰子精华露")));
	}

	/** 商品还没到 (替身正忙): 游客加入购物车, 分享, 登录后收藏都只提示正在加载 */
	@Test
	public void cartShareAndHeartBeforeTheProductArrivesSayItIsLoading() {
		PullableGridView gv = list(App.start(), "精华");
		GoodActivity g;
		// While this thread holds the server object's monitor, the product never arrives, so good
		// stays null during these clicks; the cart and share buttons only show the loading toast,
		// and sharing starts no activity.
		synchronized (TestShop.server()) {
			gv.performItemClick(gv.getChildAt(0), 0, 0);
			g = App.openNext();
			g.findViewById(R.id.good_btn_gouwudai).performClick();
			assertEquals("商品正在加载中...", ShadowToast.getTextOfLatestToast());
			g.findViewById(R.id.good_iv_right).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.sharepop_iv_wx).performClick();
			assertNull(App.nextIntent());
		}
		// Waiting for the reply after the monitor is released lets the product load finish inside
		// this test.
		App.waitFor(() -> g.good != null);
		// The cart click made while loading left the GOUWU table empty.
		assertEquals(0, column("SELECT GOODSID FROM GOUWU").size());
		PullableGridView logged = list(App.startAs("test", "123456"), "精华");
		GoodActivity love;
		synchronized (TestShop.server()) {
			logged.performItemClick(logged.getChildAt(0), 0, 0);
			love = App.openNext();
			love.findViewById(R.id.good_iv_love).performClick();
			// A heart click made while loading leaves the drawable at xin22x.
			assertEquals(R.drawable.xin22x, heart(love));
		}
		App.waitFor(() -> love.good != null);
	}

	@Test
	public void job15ShareOpensTheChooserWithTheProductNameAndLink() {
		GoodActivity g = openGood(App.start(), "精华", "雪花秀滋盈肌本润颜精华");
		g.findViewById(R.id.good_iv_right).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.sharepop_iv_wx).performClick();
		// Picking the share target dismisses the sheet before the chooser is started.
		assertTrue(!sheet.isShowing());
		Intent chooser = App.nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent whose text holds the product name and its
		// goods.php link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("雪花秀滋盈肌本润颜精华") && text.contains("http://shop.example/goods.php?id=1"));
	}

	@Test
	public void job16CategoryTreeTogglesAndASubCategoryListsSortsRefreshesLoadsAndOpens() {
		MainActivity main = App.start();
		ListView tree = showTree(main);
		String t = App.texts(tree);
		for (String c : new String[] {"面霜", "精华", "面膜", "口红", "香水", "奶粉", "保健品"}) {
			assertTrue(t, t.contains(c));
		}
		// Clicking the first tree row's icon hides its sub-category grid, and a second click shows
		// it again.
		View row = tree.getChildAt(0), sub = row.findViewById(R.id.classify_classify_li_gv);
		row.findViewById(R.id.classify_classify_li_iv).performClick();
		assertEquals(View.GONE, sub.getVisibility());
		row.findViewById(R.id.classify_classify_li_iv).performClick();
		assertEquals(View.VISIBLE, sub.getVisibility());
		PullableGridView gv = list(main, "精华");
		assertEquals("精华", ((TextView) view(main).findViewById(R.id.goodlist_tv_title)).getText().toString());
		assertEquals(Arrays.asList("资生堂红腰子精华露", "雪花秀滋盈肌本润颜精华"), names(gv));
		// Sorting by price reverses the two 精华 products, because the 雪花秀 product is cheaper.
		view(main).findViewById(R.id.goodlist_tv_price).performClick();
		App.waitFor(() -> names(grid(main)).equals(Arrays.asList("雪花秀滋盈肌本润颜精华", "资生堂红腰子精华露")));
		// A pull down of 400 px refreshes the list and keeps the price order.
		pull(main, 400, () -> App.texts(view(main)).contains("刷新成功"));
		assertEquals(Arrays.asList("雪花秀滋盈肌本润颜精华", "资生堂红腰子精华露"), names(grid(main)));
		// With only two goods there is no further page, so the pull up ends with the load footer
		// hidden and two items.
		pull(main, -400, () -> !view(main).findViewById(R.id.goodlist_load).isShown());
		assertEquals(2, grid(main).getAdapter().getCount());
		GoodActivity g = openFrom(grid(main), "资生堂红腰子精华露");
		assertTrue(App.texts(g.getWindow().getDecorView()).contains("¥520.00"));
	}

	@Test
	public void job17BrandStreetIndexScrollsAndABrandListsItsGoods() {
		MainActivity main = App.start();
		showTree(main);
		main.findViewById(R.id.classify_classify_title_tv_brand).performClick();
		App.waitFor(() -> main.brandFragment.getView() != null
				&& ((ListView) main.brandFragment.getView().findViewById(R.id.classify_brand_lv)).getChildCount() > 0);
		View brand = main.brandFragment.getView();
		ListView lv = brand.findViewById(R.id.classify_brand_lv), right = brand.findViewById(R.id.classify_brand_lv_right);
		String t = App.texts(lv);
		assertTrue(t, t.contains("护肤") && t.contains("雪花秀") && t.contains("兰芝") && t.contains("资生堂"));
		// The expected string has each index entry followed by a space, which is how App.texts
		// joins them here.
		assertEquals("护肤 彩妆香水 母婴保健 ", App.texts(right));
		// Index entry 2 scrolls the brand list until row 2 is the last visible row, flush with the
		// bottom, with the first row partly above the top.
		right.performItemClick(right.getChildAt(2), 2, 2);
		App.waitFor(() -> lv.getLastVisiblePosition() == 2 && lv.getChildAt(lv.getChildCount() - 1).getBottom() == lv.getHeight()
				&& lv.getChildAt(0).getTop() < 0);
		right.performItemClick(right.getChildAt(0), 0, 0);
		App.waitFor(() -> lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() == 0);
		// Clicking a brand name opens the goods list fragment with that brand as its title.
		find(lv, "兰芝").performClick();
		App.waitFor(() -> view(main) != null && grid(main).getAdapter() != null);
		assertEquals("兰芝", ((TextView) view(main).findViewById(R.id.goodlist_tv_title)).getText().toString());
		assertEquals(Arrays.asList("兰芝水衡保湿面霜", "兰芝睡眠面膜"), names(grid(main)));
	}

	/** 品牌街取不到数据 (后台出错): 进度条收起, 提示失败 */
	@Test
	public void brandStreetThatFailsToLoadStopsSpinningAndSaysSo() {
		MainActivity main = App.start();
		showTree(main);
		ShopServer server = TestShop.server();
		JsonElement brands;
		synchronized (server) {
			brands = server.data().remove("brands");
		}
		try {
			main.findViewById(R.id.classify_classify_title_tv_brand).performClick();
			// The test waits for the progress bar to reach GONE, then expects the failure toast.
			App.waitFor(() -> main.brandFragment.getView() != null
					&& main.brandFragment.getView().findViewById(R.id.classify_brand_pb).getVisibility() == View.GONE);
			assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
		} finally {
			synchronized (server) {
				server.data().add("brands", brands);
			}
		}
	}

	@Test
	public void eachListOpensOnItsOwnFirstPageAfterBackOrATabSwitch() {
		MainActivity main = App.start();
		list(main, "精华");
		view(main).findViewById(R.id.goodlsit_iv_left).performClick();
		App.waitFor(() -> main.findViewById(R.id.classify_classify_lv).isShown());
		find(main.findViewById(R.id.classify_classify_lv), "面膜").performClick();
		App.waitFor(() -> view(main) != null && grid(main).getAdapter() != null && grid(main).getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("兰芝睡眠面膜", "雪花秀玉容撕拉面膜"), names(grid(main)));
		assertEquals(Arrays.asList("迪奥烈艳蓝金口红"), names(list(main, "口红")));
	}

	@Test
	public void historyKeepsEachProductOnceAcrossVisits() {
		MainActivity main = App.start();
		openGood(main, "精华", "雪花秀滋盈肌本润颜精华").finish();
		openFrom(grid(main), "资生堂红腰子精华露").finish();
		openFrom(grid(main), "雪花秀滋盈肌本润颜精华");
		assertEquals(Arrays.asList("1", "3"), column("SELECT GOODSID FROM LISHI ORDER BY ID"));
	}

	@Test
	public void favouritesBelongToTheUserWhoSetThem() {
		String other = "fav" + System.nanoTime();
		ShopServer server = TestShop.server();
		synchronized (server) {
			JsonArray users = server.data().getAsJsonArray("users");
			long max = 0;
			for (JsonElement u : users) {
				max = Math.max(max, Long.parseLong(u.getAsJsonObject().get("user_id").getAsString()));
			}
			JsonObject u = new JsonObject();
			u.addProperty("user_id", String.valueOf(max + 1));
			u.addProperty("user_name", other);
			u.addProperty("password", "abc123");
			u.addProperty("address_id", "0");
			users.add(u);
		}
		// test favourites goods 1; the other user still sees xin22x, so favourites are kept per
		// user; then test clears its own. One row is left, and it belongs to the other user.
		toggleHeart(App.startAs("test", "123456"), R.drawable.xin22x);
		toggleHeart(App.startAs(other, "abc123"), R.drawable.xin22x);
		toggleHeart(App.startAs("test", "123456"), R.drawable.xin12x);
		assertEquals(1, column("SELECT USERID FROM SHOUCANG WHERE GOODSID='1'").size());
		assertEquals(R.drawable.xin12x, heart(openGood(App.startAs(other, "abc123"), "精华", "雪花秀滋盈肌本润颜精华")));
	}

	@Test
	public void categoryListPagesByTenAndRestartsPagingOnRefreshAndSort() {
		ShopServer server = TestShop.server();
		List<JsonObject> extra = new ArrayList<JsonObject>();
		synchronized (server) {
			for (int i = 1; i <= 9; i++) {
				JsonObject o = new JsonObject();
				// shop_price is i followed by "0.00", so the prices run from 10.00 to 90.00.
				// Sorted by price, 试用面膜1 comes first and the two older goods fill places 9 and 10.
				for (String[] kv : new String[][] {{"goods_id", "90" + i}, {"goods_name", "试用面膜" + i}, {"cat_id", "13"},
						{"brand_id", "2"}, {"shop_price", i + "0.00"}, {"market_price", "99.00"}, {"click_count", "" + i},
						{"goods_thumb", "g4/thumb.png"}}) {
					o.addProperty(kv[0], kv[1]);
				}
				extra.add(o);
				server.data().getAsJsonArray("goods").add(o);
			}
		}
		try {
			MainActivity main = App.start();
			PullableGridView gv = list(main, "面膜");
			assertEquals(10, gv.getAdapter().getCount());
			assertEquals("兰芝睡眠面膜", names(gv).get(0));
			pull(main, -400, () -> grid(main).getAdapter().getCount() == 11);
			assertEquals(View.GONE, view(main).findViewById(R.id.goodlist_load).getVisibility());
			scroll(grid(main), true);
			assertTrue(App.texts(grid(main)).contains("试用面膜1"));
			// A refresh starts paging again at 10 items.
			pull(main, 400, () -> App.texts(view(main)).contains("刷新成功"));
			assertEquals(10, grid(main).getAdapter().getCount());
			pull(main, -400, () -> grid(main).getAdapter().getCount() == 11);
			// A change of sort also starts paging again at 10.
			view(main).findViewById(R.id.goodlist_tv_price).performClick();
			App.waitFor(() -> names(grid(main)).get(0).equals("试用面膜1"));
			assertEquals(10, grid(main).getAdapter().getCount());
			pull(main, -400, () -> grid(main).getAdapter().getCount() == 11);
			assertEquals(Arrays.asList("兰芝睡眠面膜", "雪花秀玉容撕拉面膜"), names(grid(main)).subList(9, 11));
			view(main).findViewById(R.id.goodlist_tv_recommend).performClick();
			App.waitFor(() -> names(grid(main)).get(0).equals("兰芝睡眠面膜") && names(grid(main)).size() == 10);
		} finally {
			synchronized (server) {
				// Removes the nine added objects from the shared goods array, so later tests see
				// the original catalogue.
				server.data().getAsJsonArray("goods").asList().removeIf(e -> extra.contains(e));
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	private static ListView showTree(MainActivity main) {
		// Shows the category tree and waits until its list has three child rows.
		main.ivClassify.performClick();
		App.waitFor(() -> main.findViewById(R.id.classify_classify_lv) != null
				&& ((ListView) main.findViewById(R.id.classify_classify_lv)).getChildCount() == 3);
		return main.findViewById(R.id.classify_classify_lv);
	}

	private static PullableGridView list(MainActivity main, String sub) {
		// Opens a sub-category by clicking the shown TextView whose text equals sub, then waits
		// until the goods grid has an adapter and at least one child.
		find(showTree(main), sub).performClick();
		App.waitFor(() -> view(main) != null && grid(main).getAdapter() != null && grid(main).getChildCount() > 0);
		return grid(main);
	}

	private static GoodActivity openGood(MainActivity main, String sub, String name) {
		return openFrom(list(main, sub), name);
	}

	private static GoodActivity openFrom(PullableGridView gv, String name) {
		// The grid's children are only its visible rows, so the adapter position is shifted by the
		// first visible position; with position 3 and first visible 2, child 1 is clicked.
		int i = names(gv).indexOf(name);
		gv.performItemClick(gv.getChildAt(i - gv.getFirstVisiblePosition()), i, i);
		GoodActivity g = App.openNext();
		// The product page counts as ready only once good is set and its text contains the product
		// name.
		App.waitFor(() -> g.good != null && App.texts(g.getWindow().getDecorView()).contains(name));
		return g;
	}

	/**
	 * Asserts the heart state before the click, flips it with one click, and closes the page.
	 */
	private static void toggleHeart(MainActivity main, int before) {
		GoodActivity g = openGood(main, "精华", "雪花秀滋盈肌本润颜精华");
		assertEquals(before, heart(g));
		g.findViewById(R.id.good_iv_love).performClick();
		g.finish();
	}

	private static View view(MainActivity main) {
		// Returns null until the fragment has built its view, which is why the waiting conditions
		// check it first.
		return main.classifyGoodListFragment.getView();
	}

	private static PullableGridView grid(MainActivity main) {
		return view(main).findViewById(R.id.goodlist_gv);
	}

	private static List<String> names(PullableGridView gv) {
		// Reads the names from the adapter, so rows scrolled out of view are included.
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			r.add(((GoodList) gv.getAdapter().getItem(i)).getGoodsName());
		}
		return r;
	}

	/** 手指在列表上拉动 dy 像素 (正: 下拉刷新, 负: 上拉加载), 等 5 秒的延时和回答, 直到 done */
	private static void pull(MainActivity main, int dy, BooleanSupplier done) {
		// Moves the grid to the edge the gesture pulls from: the top for a pull down, the end for
		// a pull up.
		scroll(grid(main), dy < 0);
		App.gesture(view(main).findViewById(R.id.refresh_view), dy);
		// Lets 5000 ms pass for the list's delayed handling, waits for done, then lets 1100 ms
		// more pass.
		App.later(5000);
		App.waitFor(done);
		App.later(1100);
	}

	private static void scroll(PullableGridView gv, boolean toEnd) {
		// Ten steps of one grid height each, with 20 ms between steps.
		for (int i = 0; i < 10; i++) {
			gv.scrollListBy(toEnd ? gv.getHeight() : -gv.getHeight());
			App.later(20);
		}
	}

	private static View find(View v, String text) {
		// Depth-first search for a shown TextView whose text is exactly text; it returns null when
		// none matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = find(((ViewGroup) v).getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static int heart(GoodActivity g) {
		// Reads the resource id that the heart ImageView's current drawable was created from,
		// using Robolectric's drawable shadow.
		return shadowOf(((ImageView) g.findViewById(R.id.good_iv_love)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> column(String sql) {
		List<String> r = new ArrayList<String>();
		// Returns the first column of every row, read through a new OpenHelper on the test
		// application; try-with-resources closes the cursor.
		try (Cursor c = new OpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
			while (c.moveToNext()) {
				r.add(c.getString(0));
			}
		}
		return r;
	}
}
