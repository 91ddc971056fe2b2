package com.example.yashang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.example.yashang.main.LeadActivity;
import com.example.yashang.main.LogoActivity;
import com.example.yashang.main.MainActivity;
import com.example.yashang.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动: 第一次 欢迎 -> 三页引导 -> Logo -> 主界面, 以后 欢迎 -> Logo -> 主界面; 底部四个标签.
 * 也是 README 的启动命令: 打印主界面显示的文字, 截图写到 target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {

	@Test
	public void firstStartShowsGuideThenLogoThenMainAndLaterStartsSkipTheGuide() throws Exception {
		TestShop.start();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		LeadActivity lead = App.openNext();
		View skip = lead.findViewById(R.id.lead_tv_skip);
		assertFalse(skip.getVisibility() == View.VISIBLE);
		lead.findViewById(R.id.lead_iv_icon3).performClick();
		assertTrue(skip.getVisibility() == View.VISIBLE);
		skip.performClick();
		assertTrue(lead.isFinishing());
		LogoActivity logo = App.openNext();
		App.later(2000);
		MainActivity main = App.openNext();
		assertTrue(logo.isFinishing());
		App.waitFor(() -> App.texts(main.getWindow().getDecorView()).contains("¥"));
		System.out.println("主界面: " + App.texts(main.getWindow().getDecorView()));
		App.screenshot(main, "target/start.png");

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity next = App.openNext();
		assertEquals(LogoActivity.class, next.getClass());
		App.later(2000);
		assertEquals(MainActivity.class, App.openNext().getClass());
	}

	@Test
	public void bottomTabsSwitchScreens() {
		MainActivity main = App.start();
		main.ivClassify.performClick();
		App.waitFor(() -> main.findViewById(R.id.classify_classify_lv) != null
				&& main.findViewById(R.id.classify_classify_lv).isShown());
		assertTrue(main.ivClassify.isSelected());
		assertFalse(main.ivHome.isSelected());
		main.ivStatement.performClick();
		App.waitFor(() -> main.findViewById(R.id.statement_lv) != null && main.findViewById(R.id.statement_lv).isShown());
		main.ivMy.performClick();
		App.waitFor(() -> App.texts(main.getWindow().getDecorView()).contains("未登录"));
		main.ivHome.performClick();
		App.waitFor(() -> main.findViewById(R.id.home_lv).isShown());
		assertTrue(main.ivHome.isSelected());
		// 转屏时系统重建主界面: 还是只有一个首页
		main.recreate();
		App.waitFor(() -> MainActivity.instance != main
				&& App.texts(MainActivity.instance.getWindow().getDecorView()).contains("¥"));
		assertEquals(1, ((ViewGroup) MainActivity.instance.findViewById(R.id.main_fl)).getChildCount());
	}
}
