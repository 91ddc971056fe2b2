/*
 * Checks the home tab of MainActivity and the pages reached from it (section lists, banner
 * targets, search, flash sales, new arrivals, duty-free and brand story) by clicking under
 * Robolectric and reading view texts. Most tests start from home(), which waits until prices
 * appear, and then navigate from there. Fragments are read from the main screen itself, while
 * started activities are detected through App.nextIntent and opened with App.openNext or App.open.
 * Scheduler time is moved on with App.later so that carousel steps, pull-to-refresh delays and
 * countdowns can be seen. Countdown texts are parsed back into seconds, so tests compare
 * differences between items rather than exact clock values.
 */
package com.example.yashang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.yashang.home.BannerListActivity;
import com.example.yashang.home.GoodsSearchActivity;
import com.example.yashang.home.HomeListAdapter;
import com.example.yashang.home.SearchActivity;
import com.example.yashang.home.shangou.ShanGouGoodsAdapter;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 首页: 首页本身, 商品, 栏目商品列表, 轮播, 搜索, 闪购, 上新, 免税, 故事; 再是分页, 倒计时文字, 轮播的种类. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {

	@Test
	public void homeShowsCarouselIconsSectionsAndLiveCountdowns() {
		MainActivity main = home();
		ViewPager vp = pager(main);
		// Row 0 holds the carousel, its three dots and the four icons.
		ViewGroup dots = row(main, 0).findViewById(R.id.home_li_vp_ll);
		assertEquals(3, dots.getChildCount());
		int first = vp.getCurrentItem();
		// Three seconds of scheduler time move the carousel on one page and make the second dot
		// fully opaque.
		App.later(3000);
		assertEquals(first + 1, vp.getCurrentItem());
		assertEquals(1f, dots.getChildAt(1).getAlpha(), 0);
		for (int id : new int[] {R.id.home_iv_shagngxin, R.id.home_iv_shangou, R.id.home_iv_mianshui, R.id.home_iv_story}) {
			assertTrue(row(main, 0).findViewById(id).isShown());
		}
		// Rows 1 to 4 are the sections, checked by their names and prices.
		assertTrue(App.texts(row(main, 1)).contains("迪奥烈艳蓝金口红 ¥285.00"));
		assertTrue(App.texts(row(main, 2)).startsWith("名品推荐 雪花秀滋盈肌本润颜精华 ¥368.00 资生堂红腰子精华露"));
		assertTrue(App.texts(row(main, 3)).startsWith("优惠促销 兰芝水衡保湿面霜 198.00"));
		assertTrue(App.texts(row(main, 4)).contains("店铺促销 雪花秀玉容撕拉面膜 158.00 迪奥真我香水 760.00"));
		// Reading one card twice shows that the countdown runs; the differences below allow one
		// second of slack because two reads may fall on either side of a tick.
		long before = seconds(card(main, 0));
		App.waitFor(() -> seconds(card(main, 0)) < before);
		// 三件商品的结束时刻相差 (180000 - 93784) 和 (93784 - 18000) 秒
		assertEquals(86216, seconds(card(main, 1)) - seconds(card(main, 0)), 1);
		assertEquals(75784, seconds(card(main, 0)) - seconds(card(main, 2)), 1);
	}

	/** 首页数据到达前用户离开 app, 回来时倒计时接着走 */
	@Test
	public void homeCountdownGoesOnWhenTheUserComesBack() {
		App.start();
		// 主界面建起, 首页请求发出, 回答到达前主界面就停止了
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().stop();
		MainActivity main = c.get();
		// The answer arrives while the activity is stopped, and the adapter is set even then.
		App.waitFor(() -> ((ListView) main.findViewById(R.id.home_lv)).getAdapter() != null);
		// After coming back, the countdown must still fall, so the timer also works when the data
		// came in while the screen was stopped.
		c.restart().resume().visible();
		App.waitFor(() -> screen(main).contains("¥"));
		long before = seconds(card(main, 0));
		App.waitFor(() -> seconds(card(main, 0)) < before);
	}

	/** 连不上商城时第一次取数据: 进度条收起, 提示获取信息失败; 连上以后下拉再取 */
	@Test
	public void aFailedFirstLoadSaysSoAndAPullDownAsksAgain() throws Exception {
		MainActivity main = home();
		// Captures the banner-list intent now, while connected, so it can be opened later without
		// a connection.
		swipe(main, 0);
		tap(pager(main));
		Intent bannerList = App.nextIntent();
		// Reaches the flash-sale list while online and keeps one sale image to click once requests
		// fail.
		row(main, 0).findViewById(R.id.home_iv_shangou).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_shangou_lv) != null && screen(main).contains("保健闪购"));
		View sale = ((ListView) main.findViewById(R.id.home_shangou_lv)).getChildAt(1).findViewById(R.id.home_shangou_item_iv);
		// A server socket bound to port 0 takes a free port and is closed at the end of the try,
		// so pointing http.proxyPort at it makes requests fail to connect; the old value is put
		// back in finally.
		String live = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		BannerListActivity list;
		GoodsSearchActivity found;
		try {
			// 一场闪购的商品, 返回后重新取数据的闪购列表, 免税, 上新
			sale.performClick();
			// Each page below is opened without a connection and must hide its progress bar and
			// show 获取信息失败.
			failed(main, R.id.goodsg_pb);
			main.onBackPressed();
			failed(main, R.id.home_shangou_pb);
			main.onBackPressed();
			App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
			row(main, 0).findViewById(R.id.home_iv_mianshui).performClick();
			failed(main, R.id.home_mianshui_pb);
			main.onBackPressed();
			App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
			row(main, 0).findViewById(R.id.home_iv_shagngxin).performClick();
			// New arrivals use the duty-free layout, hence the same progress bar id.
			failed(main, R.id.home_mianshui_pb);
			list = App.open(bannerList);
			failed(list, R.id.goodlist_pb);
			found = App.open(new Intent(RuntimeEnvironment.getApplication(), GoodsSearchActivity.class).putExtra("keywords", "面膜"));
			failed(found, R.id.goodlist_pb);
			// A second main screen covers the case where the first home load fails.
			failed(App.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), R.id.home_pb);
		} finally {
			System.setProperty("http.proxyPort", live);
		}
		// Back online, pulling down on the new-arrivals page fetches again and shows 10 goods.
		pull(main.findViewById(R.id.refresh_view), 600);
		assertEquals(10, ((GridView) main.findViewById(R.id.home_mianshui_gv_goods)).getChildCount());
		// The banner list fetches again the same way and shows its six goods.
		pull(list.findViewById(R.id.refresh_view), 600);
		assertTrue(screen(list).startsWith("护肤专场 "));
		assertEquals(6, ((GridView) list.findViewById(R.id.goodlist_gv)).getCount());
		pull(found.findViewById(R.id.refresh_view), 600);
		assertEquals("面膜 兰芝睡眠面膜 ¥128.00 雪花秀玉容撕拉面膜 ¥158.00 ", results(found));
	}

	@Test
	public void sectionCardsAndGridCellsOpenTheirProduct() {
		MainActivity main = home();
		// cardImage(main, section, index) clicks the image of one card in that section row, and
		// each click must open GoodActivity with the matching goods id.
		cardImage(main, 1, 0).performClick();
		assertOpensGood("1");
		cardImage(main, 2, 2).performClick();
		assertOpensGood("6");
		cardImage(main, 3, 3).performClick();
		assertOpensGood("12");
		GridView gv = row(main, 4).findViewById(R.id.home_li_gv);
		gv.getChildAt(2).findViewById(R.id.home_li_gi_iv).performClick();
		assertOpensGood("10");
	}

	@Test
	public void sectionImageOpensGoodsListThatSortsRefreshesAndLoadsMore() {
		MainActivity main = home();
		((ListView) row(main, 2).findViewById(R.id.home_li_lv)).getChildAt(0).findViewById(R.id.home_lv_lv_iv).performClick();
		// The first image of the 名品推荐 section opens its goods list inside the main screen; the
		// wait ends at four goods.
		App.waitFor(() -> main.findViewById(R.id.goodlist_gv) != null && ((GridView) main.findViewById(R.id.goodlist_gv)).getCount() == 4);
		GridView gv = main.findViewById(R.id.goodlist_gv);
		String up = "迪奥烈艳蓝金口红 ¥285.00 雪花秀滋盈肌本润颜精华 ¥368.00 资生堂红腰子精华露 ¥520.00 香奈儿可可小姐香水 ¥899.00 ";
		assertEquals("名品推荐", ((TextView) main.findViewById(R.id.goodlist_tv_title)).getText().toString());
		assertEquals(up, App.texts(gv));
		// The price header toggles: the first tap sorts from high to low, the second from low to
		// high, the third from high to low again.
		main.findViewById(R.id.goodlist_tv_price).performClick();
		String down = "香奈儿可可小姐香水 ¥899.00 资生堂红腰子精华露 ¥520.00 雪花秀滋盈肌本润颜精华 ¥368.00 迪奥烈艳蓝金口红 ¥285.00 ";
		waitShows(gv, down);
		main.findViewById(R.id.goodlist_tv_price).performClick();
		waitShows(gv, up);
		main.findViewById(R.id.goodlist_tv_price).performClick();
		waitShows(gv, down);
		View ptrl = main.findViewById(R.id.refresh_view);
		// A pull-down refresh keeps the current sort.
		pull(ptrl, 600);
		assertEquals(down, App.texts(gv));
		// 推荐 goes back to the default order, which here equals low to high.
		main.findViewById(R.id.goodlist_tv_recommend).performClick();
		waitShows(gv, up);
		pull(ptrl, 600);
		assertEquals(up, App.texts(gv));
		// Pulling up asks for more, but four goods fit on one page, so nothing is added and the
		// load footer stays hidden.
		pull(ptrl, -600);
		assertEquals(up, App.texts(gv));
		assertFalse(main.findViewById(R.id.goodlist_load).isShown());
		gv.performItemClick(gv.getChildAt(3), 3, 3);
		assertOpensGood("7");
	}

	@Test
	public void bannerTapOpensListOrFlashSaleOrWebPageByItsKind() throws Exception {
		MainActivity main = home();
		// Banner 0 starts BannerListActivity with six goods.
		tap(pager(main));
		BannerListActivity list = App.openNext();
		App.waitFor(() -> ((GridView) list.findViewById(R.id.goodlist_gv)).getCount() == 6);
		assertEquals("护肤专场", ((TextView) list.findViewById(R.id.goodlist_tv_title)).getText().toString());
		assertTrue(screen(list).contains("下拉刷新 雪花秀滋盈肌本润颜精华 ¥368.00 兰芝水衡保湿面霜 ¥198.00"));
		// Banner 1 opens a flash sale inside the main screen.
		swipe(main, 1);
		tap(pager(main));
		App.waitFor(() -> main.findViewById(R.id.home_shangou_lv) != null && screen(main).contains("香水闪购"));
		main.onBackPressed();
		App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
		// Banner 2 opens a web page inside the main screen.
		swipe(main, 2);
		tap(pager(main));
		App.waitFor(() -> main.findViewById(R.id.bannerweb_wv) != null);
		WebView wv = main.findViewById(R.id.bannerweb_wv);
		assertEquals("品牌故事", ((TextView) main.findViewById(R.id.bannerweb_tv_title)).getText().toString());
		assertEquals("http://shop.example/topic.php?topic_id=1", shadowOf(wv).getLastLoadedUrl());
		// 网页脚本 (在 JavaBridge 线程) 把标题交给 findTitle.showSource
		Object page = shadowOf(wv).getJavascriptInterface("findTitle");
		// Calling showSource on another thread and waiting on the FutureTask imitates the bridge
		// thread and rethrows anything the call throws; the new title is then waited for.
		FutureTask<Object> script = new FutureTask<>(() -> ReflectionHelpers.callInstanceMethod(page, "showSource",
				ReflectionHelpers.ClassParameter.from(String.class, "品牌故事 雅尚")));
		new Thread(script).start();
		script.get();
		App.waitFor(() -> ((TextView) main.findViewById(R.id.bannerweb_tv_title)).getText().toString().equals("品牌故事 雅尚"));
		// 页面里的商品链接打开商品页
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://shop.example/mobile/index.php?m=default&c=goods&a=index&id=3");
		assertOpensGood("3");
	}

	@Test
	public void searchShowsHotKeywordsAndFindsTypedOrTappedKeywords() {
		MainActivity main = home();
		main.findViewById(R.id.home_tv_search).performClick();
		SearchActivity search = App.openNext();
		App.waitFor(() -> screen(search).contains("精华"));
		// The first hot keywords sit in their own grid in red, and the rest follow in the other
		// grid.
		GridView red = search.findViewById(R.id.search_gv_big), black = search.findViewById(R.id.search_gv);
		assertEquals("面霜 口红 ", App.texts(red));
		assertEquals(Color.RED, ((Button) red.getChildAt(0).findViewById(R.id.search_gi_btn)).getCurrentTextColor());
		assertEquals("香水 面膜 奶粉 Swisse 精华 ", App.texts(black));
		((EditText) search.findViewById(R.id.search_et)).setText("雪花秀 面膜");
		// Every result contains each typed word, so 雪花秀 面膜 finds one product and Swisse 片 finds
		// two.
		search.findViewById(R.id.search_iv).performClick();
		assertEquals("雪花秀 面膜 雪花秀玉容撕拉面膜 ¥158.00 ", results(App.openNext()));
		((EditText) search.findViewById(R.id.search_et)).setText("Swisse 片");
		search.findViewById(R.id.search_iv).performClick();
		assertEquals("Swisse 片 Swisse维生素C泡腾片 ¥89.00 Swisse胶原蛋白片 ¥168.00 ", results(App.openNext()));
		// Tapping a keyword searches for it directly.
		black.getChildAt(1).findViewById(R.id.search_gi_btn).performClick();
		GoodsSearchActivity found = App.openNext();
		String masks = "面膜 兰芝睡眠面膜 ¥128.00 雪花秀玉容撕拉面膜 ¥158.00 ";
		assertEquals(masks, results(found));
		View ptrl = found.findViewById(R.id.refresh_view);
		pull(ptrl, 600);
		assertEquals(masks, results(found));
		// Two results fit one page, so pulling in either direction leaves them as they are.
		pull(ptrl, -600);
		assertEquals(masks, results(found));
		assertFalse(found.findViewById(R.id.goodlist_load).isShown());
		GridView gv = found.findViewById(R.id.goodlist_gv);
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		assertOpensGood("5");
	}

	@Test
	public void listBottomBarsOpenTheCartTabOfTheMainScreen() {
		MainActivity main = home();
		((ListView) row(main, 2).findViewById(R.id.home_li_lv)).getChildAt(0).findViewById(R.id.home_lv_lv_iv).performClick();
		// The cart icon on the in-screen goods list switches the main screen to the cart tab.
		App.waitFor(() -> main.findViewById(R.id.goodlist_iv_statement) != null);
		main.findViewById(R.id.goodlist_iv_statement).performClick();
		App.waitFor(() -> main.findViewById(R.id.goodlist_gv) == null);
		assertCartShown(main);
		main.findViewById(R.id.main_iv_home).performClick();
		main.findViewById(R.id.home_tv_search).performClick();
		SearchActivity search = App.openNext();
		// 搜索页盖住主界面: 主界面暂停并停止
		Instrumentation ins = ReflectionHelpers.getField(main, "mInstrumentation");
		ins.callActivityOnPause(main);
		ins.callActivityOnStop(main);
		search.findViewById(R.id.search_iv).performClick();
		GoodsSearchActivity found = App.openNext();
		found.findViewById(R.id.goodlist_iv_statement).performClick();
		// 主界面回到前面, 它之上的搜索页和结果页都关掉
		Intent back = App.nextIntent();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		int clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(clearTop, back.getFlags() & clearTop);
		// The main screen is restarted and resumed by hand in the same way it was paused and
		// stopped, after which the cart tab must be showing.
		ins.callActivityOnRestart(main);
		ins.callActivityOnStart(main);
		ins.callActivityOnResume(main);
		assertCartShown(main);
	}

	@Test
	public void flashSaleListCountsDownAndOpensOneSale() {
		MainActivity main = home();
		row(main, 0).findViewById(R.id.home_iv_shangou).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_shangou_lv) != null && screen(main).contains("保健闪购"));
		ListView lv = main.findViewById(R.id.home_shangou_lv);
		assertTrue(App.texts(lv.getChildAt(1)).startsWith("香水闪购 7折 大牌香水 今日特价 "));
		long before = seconds(lv.getChildAt(0));
		App.waitFor(() -> seconds(lv.getChildAt(0)) < before);
		// The sales end 75600 s (21 hours) and 86400 s (one day) apart.
		assertEquals(75600, seconds(lv.getChildAt(1)) - seconds(lv.getChildAt(0)), 1);
		assertEquals(86400, seconds(lv.getChildAt(2)) - seconds(lv.getChildAt(1)), 1);
		lv.getChildAt(1).findViewById(R.id.home_shangou_item_iv).performClick();
		App.waitFor(() -> main.findViewById(R.id.goodsg_gv) != null && ((GridView) main.findViewById(R.id.goodsg_gv)).getCount() == 2);
		TextView time = main.findViewById(R.id.goodsg_tv_time);
		App.waitFor(() -> time.getText().length() > 0);
		// The sale page shows the same remaining time as its list row, within two seconds because
		// the two reads happen apart.
		assertEquals(seconds(lv.getChildAt(1)), seconds(time), 2);
		assertEquals("香水闪购 7折", ((TextView) main.findViewById(R.id.goodsg_tv_title)).getText() + " "
				+ ((TextView) main.findViewById(R.id.goodsg_tv_zk)).getText());
		GridView gv = main.findViewById(R.id.goodsg_gv);
		assertEquals("香奈儿可可小姐香水 ¥899.00 迪奥真我香水 ¥760.00 ", App.texts(gv));
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		assertOpensGood("8");
	}

	/** 闪购列表, 再一场闪购的商品页 (打开一件商品): 用户离开再回来, 倒计时接着走 */
	@Test
	public void flashSaleCountdownsGoOnWhenTheUserComesBack() {
		MainActivity main = home();
		row(main, 0).findViewById(R.id.home_iv_shangou).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_shangou_lv) != null && screen(main).contains("保健闪购"));
		ListView lv = main.findViewById(R.id.home_shangou_lv);
		// Stopping and restarting the main screen must not stop the list's countdown.
		leave(main);
		comeBack(main);
		long before = seconds(lv.getChildAt(0));
		App.waitFor(() -> seconds(lv.getChildAt(0)) < before);
		lv.getChildAt(1).findViewById(R.id.home_shangou_item_iv).performClick();
		App.waitFor(() -> main.findViewById(R.id.goodsg_gv) != null && ((GridView) main.findViewById(R.id.goodsg_gv)).getCount() == 2);
		GridView gv = main.findViewById(R.id.goodsg_gv);
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		assertOpensGood("8");
		// The same holds for the sale page, shown again after the product page was opened from it.
		leave(main);
		comeBack(main);
		TextView time = main.findViewById(R.id.goodsg_tv_time);
		App.waitFor(() -> time.getText().length() > 0);
		long left = seconds(time);
		App.waitFor(() -> seconds(time) < left);
	}

	@Test
	public void flashSaleLeftBeforeOrAfterItsDataArrivesThrowsNothing() {
		MainActivity main = home();
		row(main, 0).findViewById(R.id.home_iv_shangou).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_shangou_lv) != null && screen(main).contains("保健闪购"));
		((ListView) main.findViewById(R.id.home_shangou_lv)).getChildAt(1).findViewById(R.id.home_shangou_item_iv).performClick();
		App.waitFor(() -> main.findViewById(R.id.goodsg_gv) != null && ((GridView) main.findViewById(R.id.goodsg_gv)).getCount() == 2);
		// 返回: 回到闪购列表 (它又建起来, 取到数据), 再返回首页
		main.findViewById(R.id.goodsg_iv_left).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_shangou_lv) != null && screen(main).contains("保健闪购"));
		assertFalse(main.findViewById(R.id.home_lv).isShown());
		main.onBackPressed();
		App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
		row(main, 0).findViewById(R.id.home_iv_shangou).performClick();
		// Runs what is due now so the list view exists, then leaves before its data arrives; the
		// late answer must throw nothing on a list that is no longer shown.
		App.later(0);
		ListView lv = main.findViewById(R.id.home_shangou_lv);
		main.onBackPressed();
		App.waitFor(() -> lv.getAdapter() != null);
	}

	@Test
	public void newArrivalsRefreshAfterFiveSecondsAndLoadTheNextPage() throws Exception {
		MainActivity main = home();
		row(main, 0).findViewById(R.id.home_iv_shagngxin).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_mianshui_gv_goods) != null
				&& ((GridView) main.findViewById(R.id.home_mianshui_gv_goods)).getChildCount() == 10);
		GridView gv = main.findViewById(R.id.home_mianshui_gv_goods);
		assertTrue(screen(main).startsWith("新品上架 下拉刷新 今日上架 Swisse维生素C泡腾片 89.00 资生堂护肤礼盒套装 2599.00"));
		View ptrl = main.findViewById(R.id.refresh_view);
		// 4900 ms of scheduler time and 300 ms of real time stay short of the five-second delay,
		// so the header still reads 正在刷新…; done(ptrl, 100) then supplies the last 100 ms.
		App.gesture(ptrl, 600);
		App.later(4900);
		Thread.sleep(300);
		App.later(0);
		assertEquals("正在刷新…", ((TextView) ptrl.findViewById(R.id.state_tv)).getText().toString());
		done(ptrl, 100);
		assertEquals(10, gv.getChildCount());
		ScrollView sv = main.findViewById(R.id.home_mianshui_sv);
		// Pulling up from the bottom of the scroll view loads page two: 10 + 2 = 12, and the
		// footer hides once no page is left.
		sv.scrollTo(0, sv.getChildAt(0).getHeight());
		pull(ptrl, -600);
		App.waitFor(() -> gv.getChildCount() == 12);
		assertTrue(App.texts(gv).endsWith("兰芝水衡保湿面霜 198.00 雪花秀滋盈肌本润颜精华 368.00 "));
		assertFalse(main.findViewById(R.id.load).isShown());
		gv.getChildAt(11).findViewById(R.id.home_mianshui_goodslist_iv).performClick();
		assertOpensGood("1");
		// Back at the top, a pull-down reloads page one, after which loading more is offered
		// again.
		sv.scrollTo(0, 0);
		pull(ptrl, 600);
		assertTrue(main.findViewById(R.id.load).isShown());
	}

	@Test
	public void dutyFreeGuideShowsBrandsAndGoods() {
		MainActivity main = home();
		row(main, 0).findViewById(R.id.home_iv_mianshui).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_mianshui_gv_goods) != null
				&& ((GridView) main.findViewById(R.id.home_mianshui_gv_goods)).getChildCount() == 6);
		// later(20) lets the brand grid lay out its children before they are counted.
		App.later(20);
		GridView brands = main.findViewById(R.id.home_mianshui_gv_brand), goods = main.findViewById(R.id.home_mianshui_gv_goods);
		assertEquals(4, brands.getChildCount());
		assertEquals("雪花秀滋盈肌本润颜精华 368.00 资生堂红腰子精华露 520.00 香奈儿可可小姐香水 899.00 爱他美婴儿配方奶粉3段 198.00 "
				+ "Swisse胶原蛋白片 168.00 迪奥烈艳蓝金口红 285.00 ", App.texts(goods));
		goods.getChildAt(2).findViewById(R.id.home_mianshui_goodslist_iv).performClick();
		assertOpensGood("7");
	}

	@Test
	public void brandStoryShowsTheStoryAndGoesBack() {
		MainActivity main = home();
		row(main, 0).findViewById(R.id.home_iv_story).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_story_iv) != null && main.findViewById(R.id.home_story_iv).isShown());
		ImageView iv = main.findViewById(R.id.home_story_iv);
		assertEquals(R.drawable.story, shadowOf(iv.getDrawable()).getCreatedFromResId());
		assertFalse(main.findViewById(R.id.home_lv).isShown());
		main.findViewById(R.id.home_story_iv_left).performClick();
		App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
		// Going back from the story selects the home icon again.
		assertTrue(main.ivHome.isSelected());
	}

	@Test
	public void pullDownReloadsPageOneAndLoadMoreThenAsksPageTwo() {
		MainActivity main = home();
		main.findViewById(R.id.home_tv_search).performClick();
		SearchActivity search = App.openNext();
		search.findViewById(R.id.search_iv).performClick();
		GoodsSearchActivity all = App.openNext();
		GridView gv = all.findViewById(R.id.goodlist_gv);
		// A search with nothing typed lists goods ten per page.
		App.waitFor(() -> gv.getCount() == 10);
		pull(all.findViewById(R.id.refresh_view), 600);
		assertEquals(10, gv.getCount());
		// Scrolling to the last item before pulling up is what lets it load more; page two adds 2
		// for 12.
		gv.setSelection(9);
		App.later(100);
		pull(all.findViewById(R.id.refresh_view), -600);
		assertEquals(12, gv.getCount());
		gv.setSelection(11);
		App.later(100);
		assertTrue(App.texts(gv).endsWith("Swisse胶原蛋白片 ¥168.00 资生堂护肤礼盒套装 ¥2599.00 "));
		assertFalse(all.findViewById(R.id.goodlist_load).isShown());
		// Scrolled back to the top, a pull-down drops back to page one's ten and shows the load
		// footer again.
		gv.setSelection(0);
		App.later(100);
		pull(all.findViewById(R.id.refresh_view), 600);
		assertEquals(10, gv.getCount());
		assertTrue(all.findViewById(R.id.goodlist_load).isShown());

		// The banner list holds all six goods on one page, so pulling up adds nothing and hides
		// the footer.
		swipe(main, 0);
		tap(pager(main));
		BannerListActivity list = App.openNext();
		GridView banner = list.findViewById(R.id.goodlist_gv);
		App.waitFor(() -> banner.getCount() == 6);
		pull(list.findViewById(R.id.refresh_view), 600);
		assertEquals(6, banner.getCount());
		pull(list.findViewById(R.id.refresh_view), -600);
		assertEquals(6, banner.getCount());
		assertFalse(list.findViewById(R.id.goodlist_load).isShown());
	}

	@Test
	public void countdownTextSplitsDaysHoursMinutesSecondsAndEnds() {
		// getLiftTime takes the end time as a seconds string; 93784 s is 1 day, 2 hours, 3 minutes
		// and 4 seconds.
		HomeListAdapter home = new HomeListAdapter(RuntimeEnvironment.getApplication(), "", null);
		assertEquals("1天2小时03分04秒", at(home::getLiftTime, 93784));
		assertEquals("活动已结束", at(home::getLiftTime, 0));
		// 已经结束的抢购
		assertEquals("活动已结束", at(home::getLiftTime, -90061));
		// The flash-sale format puts the hours, minutes and seconds after 天 with colons and pads
		// minutes and seconds to two digits.
		ShanGouGoodsAdapter sale = new ShanGouGoodsAdapter(null);
		assertEquals("1天2:03:04", at(sale::getLiftTime, 93784));
		assertEquals("0天0:00:09", at(sale::getLiftTime, 9));
		assertEquals("活动已结束", at(sale::getLiftTime, 0));
	}

	@Test
	public void bannerTapOpensTheBannerShownAfterSwipesAutoAdvanceAndReturn() {
		MainActivity main = home();
		// From banner 0, the swipe to 2 goes back one page and the swipe to 1 goes on one page;
		// the kind that a tap opens tells which banner is really shown.
		swipe(main, 2);
		swipe(main, 1);
		assertEquals(1, tapShown(main));
		// The pager index keeps growing past three, so the index modulo 3 is the banner shown.
		assertEquals(pager(main).getCurrentItem() % 3, tapShown(main));
		swipe(main, 2);
		// From banner 2, the three-second step wraps round to banner 0.
		App.later(3000);
		assertEquals(0, pager(main).getCurrentItem() % 3);
		assertEquals(0, tapShown(main));
		swipe(main, 2);
		assertEquals(2, tapShown(main));
	}

	/** 主界面关掉以后, 它的首页轮播不再转 */
	@Test
	public void carouselStopsWhenTheMainScreenIsDestroyed() {
		App.start();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		App.waitFor(() -> screen(c.get()).contains("¥"));
		ViewPager vp = pager(c.get());
		// After destroy, 9000 ms covers three auto-advance periods, and the page index must not
		// move.
		c.pause().stop().destroy();
		int shown = vp.getCurrentItem();
		App.later(9000);
		assertEquals(shown, vp.getCurrentItem());
	}

	// ---------------------------------------------------------------- 帮手

	private static MainActivity home() {
		// A ¥ sign anywhere on the screen means the home data has been shown.
		MainActivity main = App.start();
		App.waitFor(() -> screen(main).contains("¥"));
		return main;
	}

	private static void assertCartShown(MainActivity main) {
		// The cart tab must be showing and the home list hidden, with only the cart icon selected.
		App.waitFor(() -> main.findViewById(R.id.statement_btn_statement) != null);
		assertTrue(main.findViewById(R.id.statement_btn_statement).isShown());
		assertFalse(main.findViewById(R.id.home_lv).isShown());
		assertTrue(main.ivStatement.isSelected());
		assertFalse(main.ivHome.isSelected());
	}

	/** 用户离开 app 或打开了别的界面: 主界面暂停并停止 */
	private static void leave(Activity a) {
		// mInstrumentation is the Activity's private field; pausing and stopping through it moves
		// the real lifecycle without an ActivityController.
		Instrumentation ins = ReflectionHelpers.getField(a, "mInstrumentation");
		ins.callActivityOnPause(a);
		ins.callActivityOnStop(a);
	}

	/** 主界面又回到前面 */
	private static void comeBack(Activity a) {
		Instrumentation ins = ReflectionHelpers.getField(a, "mInstrumentation");
		ins.callActivityOnRestart(a);
		ins.callActivityOnStart(a);
		ins.callActivityOnResume(a);
	}

	/** 取数据失败: 进度条收起, 提示获取信息失败 */
	private static void failed(Activity a, int progress) {
		// The toast record is reset after each check, so the next failure has to show its own
		// toast.
		App.waitFor(() -> ShadowToast.showedToast("获取信息失败"));
		assertFalse(a.findViewById(progress).isShown());
		ShadowToast.reset();
	}

	private static String screen(Activity a) {
		return App.texts(a.getWindow().getDecorView());
	}

	private static View row(MainActivity main, int i) {
		// getChildAt counts laid-out rows, so these row indexes assume the list has not been
		// scrolled.
		return ((ListView) main.findViewById(R.id.home_lv)).getChildAt(i);
	}

	private static View card(MainActivity main, int i) {
		// Cards of the section in row 1, each with its own countdown.
		return ((ViewGroup) row(main, 1).findViewById(R.id.home_li_ll)).getChildAt(i);
	}

	private static View cardImage(MainActivity main, int row, int i) {
		return ((ViewGroup) row(main, row).findViewById(R.id.home_li_ll)).getChildAt(i).findViewById(R.id.home_lv_si_iv);
	}

	private static ViewPager pager(MainActivity main) {
		return row(main, 0).findViewById(R.id.home_vp_rocket);
	}

	/** 把轮播滑到第 banner 张 (向前或向后, 取近的一边) */
	private static void swipe(MainActivity main, int banner) {
		ViewPager vp = pager(main);
		// d is the forward distance on the ring of three banners, and a distance of 2 forward is
		// taken as 1 backward: at 0, reaching 2 moves by -1; the index itself is not reduced, so
		// it can go on growing.
		int d = (banner - vp.getCurrentItem() % 3 + 3) % 3;
		vp.setCurrentItem(vp.getCurrentItem() + (d == 2 ? -1 : d));
		// later(100) lets the page change settle.
		App.later(100);
	}

	/** 点显示着的轮播图, 返回打开的种类 (0 商品列表, 1 闪购, 2 网页), 再回到首页 */
	private static int tapShown(MainActivity main) {
		tap(pager(main));
		// A pending intent means an activity was started, which only the list kind does; the other
		// two kinds swap a fragment into the main screen.
		Intent intent = App.nextIntent();
		if (intent != null) {
			assertEquals(BannerListActivity.class.getName(), intent.getComponent().getClassName());
			return 0;
		}
		App.waitFor(() -> main.findViewById(R.id.home_shangou_lv) != null && ((ViewGroup) main.findViewById(R.id.home_shangou_lv)).getChildCount() > 0
				|| main.findViewById(R.id.bannerweb_wv) != null);
		int kind = main.findViewById(R.id.home_shangou_lv) != null ? 1 : 2;
		main.onBackPressed();
		App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
		// later(20) lets the home rows settle before the next tap.
		App.later(20);
		return kind;
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and the same time form a tap, which the pager takes
		// as a click rather than a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	/** 拉动, 过 5 秒请求发出, 等到 "刷新成功"/"加载成功", 再等头部收回 */
	private static void pull(View ptrl, int dy) {
		App.gesture(ptrl, dy);
		// 5000 ms matches the five-second delay before the request is sent.
		done(ptrl, 5000);
	}

	private static void done(View ptrl, long ms) {
		App.later(ms);
		TextView head = ptrl.findViewById(R.id.state_tv), foot = ptrl.findViewById(R.id.loadstate_tv);
		// Either the header's or the footer's success text ends the wait, so one helper serves
		// both pull directions; the last second lets the header or footer spring back.
		App.waitFor(() -> head.getText().toString().equals("刷新成功") || foot.getText().toString().equals("加载成功"));
		App.later(1000);
	}

	private static void waitShows(GridView gv, String text) {
		// later(20) runs due updates before the grid's text is compared.
		App.later(20);
		App.waitFor(() -> App.texts(gv).equals(text));
	}

	/** 搜索结果页: 标题和结果 */
	private static String results(GoodsSearchActivity a) {
		App.waitFor(() -> ((GridView) a.findViewById(R.id.goodlist_gv)).getAdapter() != null);
		App.later(20);
		// The title text comes first, then the grid's texts as App.texts joins them.
		return App.texts(a.findViewById(R.id.goodlist_tv_title)) + App.texts(a.findViewById(R.id.goodlist_gv));
	}

	private static void assertOpensGood(String id) {
		// The product page is not opened; only its intent's class and id extra are checked.
		Intent intent = App.nextIntent();
		assertEquals(GoodActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("id"));
	}

	/**
	 * Days, then three number groups split by any non-digits, which fits both 1天2小时03分04秒 and
	 * 1天2:03:04.
	 */
	private static final Pattern TIME = Pattern.compile("(\\d+)天(\\d+)\\D+(\\d+)\\D+(\\d+)");

	/** 界面上倒计时文字表示的剩余秒数 */
	private static long seconds(View v) {
		Matcher m = TIME.matcher(App.texts(v));
		assertTrue(App.texts(v), m.find());
		// For example, 1天2:03:04 gives 86400 + 7200 + 180 + 4 = 93784.
		return Long.parseLong(m.group(1)) * 86400 + Long.parseLong(m.group(2)) * 3600
				+ Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4));
	}

	/** 结束时刻为现在加 left 秒时的倒计时文字 */
	private static String at(Function<String, String> liftTime, long left) {
		// liftTime reads the clock itself, so the loop retries until the second did not change
		// during the call; the text then stands for exactly left seconds.
		while (true) {
			long now = System.currentTimeMillis() / 1000;
			String text = liftTime.apply(String.valueOf(now + left));
			if (now == System.currentTimeMillis() / 1000) {
				return text;
			}
		}
	}
}
