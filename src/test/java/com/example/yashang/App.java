/*
 * Runs the app like a user would, under Robolectric. start() boots TestShop and WelcomeActivity,
 * then keeps opening the activity that was started last until MainActivity appears. open() takes
 * each activity through setup. waitFor() pumps the main looper while work on other threads posts
 * back, for up to 10 seconds. resume() and later() simulate returning to a screen and time passing
 * on the main thread.
 */
package com.example.yashang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yashang.main.MainActivity;
import com.example.yashang.main.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** 测试用: 像用户一样启动 app (商城后台替身 + Robolectric), 等待网络回调, 跟随打开的界面. */
public class App {

	/** 让主线程跑起来 (HTTP 回调在工作线程, 结果投递回主线程), 直到条件成立, 最多 10 秒 */
	public static void waitFor(BooleanSupplier done) {
		// Uses a wall-clock deadline because the callbacks come from real worker threads, not from
		// the paused looper clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every message queued on the main thread so far, then checks the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			try {
				// A short sleep gives worker threads time to deliver before the next pump.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** 主线程时钟前进 ms 毫秒 (延时消息: 刷新的 5 秒, 启动页的等待) */
	public static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 手指在下拉刷新布局上拉动 dy 像素 (正: 下拉刷新, 负: 上拉加载) */
	public static void gesture(View ptrl, int dy) {
		long t = SystemClock.uptimeMillis();
		// Presses down at (100, 300), makes ten moves each a tenth of dy further, then lifts at
		// 300 + dy: with dy 200 the moves go 320, 340 and on up to 500.
		ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
		}
		ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	/** 从别的界面回到这个界面: 它暂停再恢复, 碎片的 onResume 重新取数据 */
	public static void resume(Activity a) {
		// Reads the activity's private mInstrumentation field by reflection so that the
		// framework's own pause and resume hooks run.
		Instrumentation ins = ReflectionHelpers.getField(a, "mInstrumentation");
		ins.callActivityOnPause(a);
		ins.callActivityOnResume(a);
	}

	/** 下一个被打开的界面的 Intent, 没有则为 null */
	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 按 Intent 打开界面 (走完 onCreate/onStart/onResume) */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// Loads the activity class named by the intent's component, so the intent must name an
			// explicit class.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 打开下一个被打开的界面 */
	public static <T extends Activity> T openNext() {
		Intent intent = nextIntent();
		if (intent == null) {
			throw new AssertionError("没有打开新界面");
		}
		return open(intent);
	}

	/** 从 WelcomeActivity 启动, 跟随每个被打开的界面 (引导页跳过), 直到主界面显示 */
	public static MainActivity start() {
		TestShop.start();
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		while (!(a instanceof MainActivity)) {
			Intent intent = nextIntent();
			// The welcome screen starts the next screen only after a delay, so when nothing is
			// queued the main clock moves ahead 2 seconds.
			if (intent == null) {
				later(2000);
				intent = nextIntent();
			}
			a = open(intent);
			// Only the lead pages have the skip view; clicking the third icon and then skip gets
			// past them.
			View skip = a.findViewById(R.id.lead_tv_skip);
			if (skip != null) {
				a.findViewById(R.id.lead_iv_icon3).performClick();
				skip.performClick();
			}
		}
		// 等首页数据到达 (首页的倒计时定时器要读到它)
		final MainActivity main = (MainActivity) a;
		// A "¥" anywhere in the visible text marks the home goods as shown.
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("¥"));
		return main;
	}

	/** 存好用户名和密码 (与登录界面存的相同), 再启动: 主界面自动登录 */
	public static MainActivity startAs(String name, String password) {
		// commit() writes synchronously, so the saved login is in place before start() runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).edit()
				.putString("username", name).putString("password", password).commit();
		final MainActivity main = start();
		// Returns only after auto-login has set userInfo.
		waitFor(() -> main.userInfo != null);
		return main;
	}

	/** 界面上所有可见的文字 */
	public static String texts(View v) {
		// A view that is not VISIBLE adds nothing, and neither does its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			// Each TextView's text is followed by a space, so words from separate views stay
			// apart.
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(texts(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** 把界面画成 PNG (需 NATIVE 图形模式) */
	public static void screenshot(Activity a, String file) throws Exception {
		View root = a.getWindow().getDecorView();
		// The decor view must already be laid out, since createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
