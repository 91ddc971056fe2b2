/*
 * Shows the app's screens as fragments in one container, with four bottom icons (home, classify,
 * statement, my) as tabs and many detail screens pushed on top of them through the back stack. On
 * creation it reads saved credentials and starts a chain of three HTTP requests (login, user info,
 * addresses), storing the results on the static instance. Each tab method removes every detail
 * fragment in one transaction, so switching tabs throws away the sub-screens of the previous tab,
 * and onClick first pops the whole back stack. Public fields such as bundle, userInfo and addresss
 * are shared state that callbacks and callers fill in before or after navigation.
 */
package com.example.yashang.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.classify.ClassifyBrandFragment;
import com.example.yashang.classify.ClassifyClassifyFragment;
import com.example.yashang.classify.ClassifyGoodListFragment;
import com.example.yashang.home.BannerWebFragment;
import com.example.yashang.home.HomeFragment;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.home.mianshui.HomeMianshuiFragment;
import com.example.yashang.home.shangou.GoodsShanGouFragment;
import com.example.yashang.home.shangou.HomeShanGouFragment;
import com.example.yashang.home.shangxin.HomeShangxinFragment;
import com.example.yashang.home.story.HomeStoryFragment;
import com.example.yashang.my.Address;
import com.example.yashang.my.DingDanFragment;
import com.example.yashang.my.DizhiFragment;
import com.example.yashang.my.FaHuoFragment;
import com.example.yashang.my.FuKuanFragment;
import com.example.yashang.my.GerenEditorActivity;
import com.example.yashang.my.HistoryFragment;
import com.example.yashang.my.KefuFragment;
import com.example.yashang.my.MyFragment;
import com.example.yashang.my.MyselfFragment;
import com.example.yashang.my.PingLunFragment;
import com.example.yashang.my.ShoucangFragment;
import com.example.yashang.my.TuihuanFragment;
import com.example.yashang.my.UserInfo;
import com.example.yashang.my.YueFragment;
import com.example.yashang.statement.GouWu;
import com.example.yashang.statement.StatementFragment;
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

/**
 * Registered in initView as the click listener of all four tab icons, so onClick is the single
 * entry point for tab taps, including the simulated taps made in onResume.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public Fragment fragment;



	/**
	 * Every fragment below is created in initData and reused on later visits. goodListFragment,
	 * classifyGoodListFragment and editorFragment are the exceptions: they are replaced by a fresh
	 * instance each time they are opened.
	 */
	private YueFragment yueFragment;
	private TuihuanFragment tuihuanFragment;
	private KefuFragment kefuFragment;
	private DizhiFragment dizhiFragment;
	private HistoryFragment historyFragment;
	private ShoucangFragment shoucangFragment;
	private MyselfFragment mysellfFragment;
	private DingDanFragment dingDanFragment;
	private PingLunFragment pingLunFragment;
	private FaHuoFragment faHuoFragment;
	private GoodListFragment goodListFragment;
	public ClassifyGoodListFragment classifyGoodListFragment;
	public ClassifyBrandFragment brandFragment;
	private FuKuanFragment fuKuanFragment;
	private MyFragment myFragment;
	private HomeFragment homeFragment;
	private ClassifyClassifyFragment classifyFragment;
	private StatementFragment stateFragement;
	private HomeMianshuiFragment homeMianshuiFragment;
	private HomeShangxinFragment homeShangxinFragment;
	private HomeStoryFragment homeStoryFragment;
	private HomeShanGouFragment homeShangouFragment;
	/**
	 * Tab icons whose selected state marks the active tab. They are assigned in initView, which
	 * must run before initData because initData already calls setSelected on them.
	 */
	public ImageView ivHome, ivClassify, ivStatement, ivMy;
	private String username;
	private String password;
	
	public Good good;
	// 当前选中的底部标签（1-4）
	public int which = 1;

	/**
	 * Holds the most recently created activity. The login callbacks write userInfo and addresss
	 * through this field rather than through the enclosing object, so a response that arrives
	 * after a recreate lands on the new activity.
	 */
	public static MainActivity instance = null;
	/**
	 * Stays null until the user-info request in login succeeds; it is set to null again if that
	 * response parses to null.
	 */
	public UserInfo userInfo = null;

	// 传递给Fragment的参数
	public Bundle bundle;
	
	public List<GouWu> gouwus = new ArrayList<GouWu>();
	public List<GouWu> goumais = new ArrayList<GouWu>();
	// 用户地址列表
	public List<Address>addresss = new ArrayList<Address>();
	//传递总价的
	public float totalPrice;
	
	public float totlaMoney;
	public int indexVp;
	
	public String result ;
	private GerenEditorActivity editorFragment;
	private GoodsShanGouFragment goodsShanGouFragment;
	private BannerWebFragment bannerWebFragment;
	// 列表界面底部标签要切到的主界面标签, 回到主界面后才能切
	private View tabToShow;
	/**
	 * instance is assigned before login so the callbacks can reach it, and initView runs before
	 * initData because initData uses the icons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 各标签的碎片每次都新建 (initData), 不恢复系统保存的旧碎片, 免得叠在新的上面
		super.onCreate(null);
		// The window feature has to be requested before setContentView; requesting it afterwards
		// throws on Android.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		setContentView(R.layout.activity_main);
		// Only starts the asynchronous requests and returns at once, so userInfo and addresss are
		// still empty while the first screen is built.
		login();
		initView();
		initData();
	}
	



	/**
	 * Reads credentials from the "test" preferences, defaulting both to empty strings, so a first
	 * run still posts a login with empty fields. On success it chains: the login response yields
	 * user_id, which drives an info request, whose user id then drives an address request. Any
	 * failure or missing id stops the chain silently and leaves earlier values untouched.
	 */
	private void login() {
		SharedPreferences preferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		username = preferences.getString("username", "");
		password = preferences.getString("password", "");
		// The argument is the connection timeout in milliseconds: 5 * 1000 = 5000 ms.
		HttpUtils http = new HttpUtils(5 * 1000);
		// The charset used when encoding the two body parameters.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		http.send(HttpRequest.HttpMethod.POST,
				"https://shop-api.example/json/user.php?action=login", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JSONObject json;
						// Starts as null so that a parse error, or a response without "user_id"
						// (getString throws JSONException), leaves it null and the check below
						// ends the chain.
						String user_id = null;
						try {
							json = new JSONObject(response.result);
							user_id = json.getString("user_id");
							// The value is discarded. If the key is missing the exception is only
							// printed, and user_id is already assigned, so the chain still
							// continues.
							json.getString("user_name");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (user_id == null) {
							return;
						}

						// The second request puts the id from the login response into the query
						// string.
						InternetServiceXutils.getDataUserXutis(
								"http://shop-api.example/json/user.php?action=info&user_id="
										+ user_id,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										UserInfo info = JsonUtils
												.getUserInfo(responseInfo.result);
										// Assigned before the null check, so a response that
										// parses to null clears any earlier userInfo.
										instance.userInfo = info;

										// The address request runs only when the parsed user
										// carries an id, and reads that id back through instance.
										if (info != null
												&& info.getUserId() != null) {
											InternetServiceXutils
													.getDataUserXutis(
															"http://shop-api.example/json/user.php?action=address&user_id="
																	+ instance.userInfo
																			.getUserId(),
															new RequestCallBack<String>() {

																@Override
																public void onSuccess(
																		ResponseInfo<String> answer) {


																	// Replaces the list instead of adding to it, so a
																	// repeated login never leaves duplicate addresses
																	// behind.
																	instance.addresss = JsonUtils.getAddress(answer.result);
																
																}

																// Failures at every step are ignored: no retry, and
																// the fields keep their previous values.
																@Override
																public void onFailure(
																		HttpException error,
																		String msg) {

																}
															});
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {

									}
								});
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}





	/**
	 * Creates every fragment up front, but only homeFragment is added to main_fl. The others are
	 * attached later by the to... methods. The icon state set here matches the initial value of
	 * which, 1.
	 */
	private void initData() {
		// One shared Bundle. Callers fill it before calling methods such as toGoodListFragment,
		// which pass it as the fragment arguments.
		bundle = new Bundle();
		homeFragment = new HomeFragment();
		classifyFragment = new ClassifyClassifyFragment();
		stateFragement = new StatementFragment();
		homeMianshuiFragment = new HomeMianshuiFragment();
		homeShangxinFragment = new HomeShangxinFragment();
		homeStoryFragment = new HomeStoryFragment();
		homeShangouFragment = new HomeShanGouFragment();
		brandFragment = new ClassifyBrandFragment();
		myFragment = new MyFragment();
		goodListFragment = new GoodListFragment();
		classifyGoodListFragment = new ClassifyGoodListFragment();
		fuKuanFragment = new FuKuanFragment();
		faHuoFragment = new FaHuoFragment();
		pingLunFragment = new PingLunFragment();
		dingDanFragment = new DingDanFragment();
		mysellfFragment = new MyselfFragment();
		shoucangFragment = new ShoucangFragment();
		historyFragment = new HistoryFragment();
		dizhiFragment = new DizhiFragment();
		kefuFragment = new KefuFragment();
		tuihuanFragment = new TuihuanFragment();
		yueFragment = new YueFragment();
		editorFragment = new GerenEditorActivity();
		goodsShanGouFragment = new GoodsShanGouFragment();
		bannerWebFragment = new BannerWebFragment();
		ivHome.setSelected(true);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		// Only homeFragment is added here. The hide calls name fragments that are not yet attached
		// to main_fl.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fl, homeFragment).hide(myFragment)
				.hide(classifyFragment).hide(brandFragment)
				.hide(stateFragement).show(homeFragment).commit();

	}

	/**
	 * Looks up the four icons from the layout and routes their clicks to onClick.
	 */
	private void initView() {

		ivHome = (ImageView) findViewById(R.id.main_iv_home);
		ivClassify = (ImageView) findViewById(R.id.main_iv_classify);
		ivStatement = (ImageView) findViewById(R.id.main_iv_statement);
		ivMy = (ImageView) findViewById(R.id.main_iv_my);
		ivHome.setOnClickListener(this);
		ivClassify.setOnClickListener(this);
		ivStatement.setOnClickListener(this);
		ivMy.setOnClickListener(this);
	}

	// 关掉主界面之上的界面, 主界面回到前面时切到 tab 对应的标签
	public void toTab(Activity from, View tab) {
		tabToShow = tab;
		from.startActivity(new Intent(from, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// performClick goes through onClick exactly like a user tap, so which, the icons and the
		// fragments all change together. The field is cleared so that later resumes do not switch
		// tabs again.
		if (tabToShow != null) {
			tabToShow.performClick();
			tabToShow = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// 先关掉当前标签里打开的界面, 它们关闭时不再改动新标签
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// which records the active tab: 1 home, 2 classify, 3 statement, 4 my.
		switch (v.getId()) {
		case R.id.main_iv_home:
			which = 1;
			toHomeFragment();
			break;
		case R.id.main_iv_classify:
			which = 2;
			toClassifyFragment();
			break;
		case R.id.main_iv_statement:
			which = 3;
			toStatementFragment();
			break;
		case R.id.main_iv_my:
			which = 4;
			toMyFragment();
			break;
		}
	}

    
	/**
	 * Adds myFragment in its own transaction the first time, then in a second transaction hides
	 * the other tab fragments and removes statement and every detail fragment. Statement is
	 * removed rather than hidden, so it is added afresh the next time its tab opens.
	 */
	public void toMyFragment() {
		if (!myFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fl, myFragment).show(myFragment).commit();
		}

		getSupportFragmentManager().beginTransaction().hide(homeFragment)
				.hide(classifyFragment).hide(brandFragment)
				.remove(stateFragement).show(myFragment)
				.remove(homeMianshuiFragment).remove(homeShangouFragment)
				.remove(homeShangxinFragment).remove(homeStoryFragment)
				.remove(goodListFragment).remove(classifyGoodListFragment)
				.remove(fuKuanFragment).remove(faHuoFragment)
				.remove(pingLunFragment).remove(dingDanFragment)
				.remove(mysellfFragment).remove(shoucangFragment)
				.remove(historyFragment).remove(dizhiFragment)
				.remove(kefuFragment).remove(tuihuanFragment).remove(yueFragment).remove(editorFragment)
				.remove(goodsShanGouFragment).remove(bannerWebFragment).commit();

		// Only the my icon is left selected.
		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(true);

	}

	/**
	 * Home, classify and brand are only hidden by the tab methods, so they stay attached and keep
	 * their state. My and statement are removed instead. The two branches differ only in whether
	 * homeFragment still has to be added before it is shown.
	 */
	public void toHomeFragment() {

		ivHome.setSelected(true);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);
		if (homeFragment.isAdded()) {

			getSupportFragmentManager().beginTransaction().remove(myFragment)
					.hide(classifyFragment).hide(brandFragment)
					.remove(stateFragement).show(homeFragment)
					.remove(homeMianshuiFragment).remove(homeShangouFragment)
					.remove(homeShangxinFragment).remove(homeStoryFragment)
					.remove(goodListFragment).remove(classifyGoodListFragment)
					.remove(fuKuanFragment).remove(faHuoFragment)
					.remove(pingLunFragment).remove(dingDanFragment)
					.remove(mysellfFragment).remove(shoucangFragment)
					.remove(historyFragment).remove(dizhiFragment)
					.remove(kefuFragment).remove(tuihuanFragment).remove(yueFragment).remove(editorFragment)
					.remove(goodsShanGouFragment).remove(bannerWebFragment).commit();

		} else {

			getSupportFragmentManager().beginTransaction().remove(myFragment)
					.hide(classifyFragment).hide(brandFragment)
					.remove(stateFragement).add(R.id.main_fl, homeFragment)
					.remove(homeMianshuiFragment).remove(homeShangouFragment)
					.remove(homeShangxinFragment).remove(homeStoryFragment)
					.remove(goodListFragment).remove(classifyGoodListFragment)
					.remove(fuKuanFragment).remove(faHuoFragment)
					.remove(pingLunFragment).remove(dingDanFragment)
					.remove(mysellfFragment).remove(shoucangFragment)
					.remove(historyFragment).remove(dizhiFragment)
					.remove(kefuFragment).remove(tuihuanFragment).remove(yueFragment).remove(editorFragment)
					.remove(goodsShanGouFragment).remove(bannerWebFragment).show(homeFragment).commit();
		}
	}

	/**
	 * Same pattern as toHomeFragment: classifyFragment is shown or added, home and brand are
	 * hidden, and all detail fragments are removed.
	 */
	public void toClassifyFragment() {

		ivHome.setSelected(false);
		ivClassify.setSelected(true);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);
		if (classifyFragment.isAdded()) {

			getSupportFragmentManager().beginTransaction().remove(myFragment)
					.hide(homeFragment).hide(brandFragment)
					.remove(stateFragement).show(classifyFragment)
					.remove(homeMianshuiFragment).remove(homeShangouFragment)
					.remove(homeShangxinFragment).remove(homeStoryFragment)
					.remove(goodListFragment).remove(classifyGoodListFragment)
					.remove(fuKuanFragment).remove(faHuoFragment)
					.remove(pingLunFragment).remove(dingDanFragment)
					.remove(mysellfFragment).remove(shoucangFragment)
					.remove(historyFragment).remove(dizhiFragment)
					.remove(kefuFragment).remove(tuihuanFragment).remove(yueFragment).remove(editorFragment).remove(goodsShanGouFragment).remove(bannerWebFragment)
					.commit();

		} else {

			getSupportFragmentManager().beginTransaction().remove(myFragment)
					.hide(homeFragment).hide(brandFragment)
					.remove(stateFragement)
					.add(R.id.main_fl, classifyFragment)
					.remove(homeMianshuiFragment).remove(homeShangouFragment)
					.remove(homeShangxinFragment).remove(homeStoryFragment)
					.remove(goodListFragment).remove(classifyGoodListFragment)
					.remove(fuKuanFragment).remove(faHuoFragment)
					.remove(pingLunFragment).remove(dingDanFragment)
					.remove(mysellfFragment).remove(shoucangFragment)
					.remove(historyFragment).remove(dizhiFragment)
					.remove(kefuFragment).remove(tuihuanFragment).remove(yueFragment).remove(editorFragment).remove(goodsShanGouFragment)
					.remove(bannerWebFragment).show(classifyFragment).commit();
		}

	}

	/**
	 * The brand screen belongs to the classify tab, so the classify icon stays selected, while
	 * classifyFragment is hidden so only one of the two is visible. which is not changed here.
	 */
	public void toBrandFragment() {
		ivHome.setSelected(false);
		ivClassify.setSelected(true);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);
		if (brandFragment.isAdded()) {

			getSupportFragmentManager().beginTransaction().remove(myFragment)
					.hide(classifyFragment).hide(homeFragment)
					.remove(stateFragement).show(brandFragment)
					.remove(homeMianshuiFragment).remove(homeShangouFragment)
					.remove(homeShangxinFragment).remove(homeStoryFragment)
					.remove(goodListFragment).remove(classifyGoodListFragment)
					.remove(fuKuanFragment).remove(faHuoFragment)
					.remove(pingLunFragment).remove(dingDanFragment)
					.remove(mysellfFragment).remove(shoucangFragment)
					.remove(historyFragment).remove(dizhiFragment)
					.remove(kefuFragment).remove(tuihuanFragment).remove(yueFragment).remove(editorFragment).remove(goodsShanGouFragment).remove(bannerWebFragment)
					.commit();

		} else {

			getSupportFragmentManager().beginTransaction().remove(myFragment)
					.hide(classifyFragment).hide(homeFragment)
					.remove(stateFragement).add(R.id.main_fl, brandFragment)
					.remove(homeMianshuiFragment).remove(homeShangouFragment)
					.remove(homeShangxinFragment).remove(homeStoryFragment)
					.remove(goodListFragment).remove(classifyGoodListFragment)
					.remove(fuKuanFragment).remove(faHuoFragment)
					.remove(pingLunFragment).remove(dingDanFragment)
					.remove(mysellfFragment).remove(shoucangFragment)
					.remove(historyFragment).remove(dizhiFragment)
					.remove(kefuFragment).remove(tuihuanFragment).remove(yueFragment).remove(editorFragment).remove(goodsShanGouFragment)
					.remove(bannerWebFragment).show(brandFragment).commit();
		}
	}

	/**
	 * Like toMyFragment, it first adds the statement fragment if needed, then shows it in a second
	 * transaction that hides the other tabs and removes all detail fragments.
	 */
	public void toStatementFragment() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(true);
		ivMy.setSelected(false);
		if (!stateFragement.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fl, stateFragement).show(stateFragement)
					.commit();

		}

		getSupportFragmentManager().beginTransaction().remove(myFragment)
				.hide(classifyFragment).hide(brandFragment).hide(homeFragment)
				.show(stateFragement).remove(homeMianshuiFragment)
				.remove(homeShangouFragment).remove(homeShangxinFragment)
				.remove(homeStoryFragment).remove(goodListFragment)
				.remove(classifyGoodListFragment).remove(fuKuanFragment)
				.remove(faHuoFragment).remove(pingLunFragment)
				.remove(dingDanFragment).remove(mysellfFragment)
				.remove(shoucangFragment).remove(historyFragment)
				.remove(dizhiFragment).remove(kefuFragment)
				.remove(tuihuanFragment).remove(yueFragment).remove(editorFragment).remove(goodsShanGouFragment).remove(bannerWebFragment).commit();

	}

	/**
	 * setCustomAnimations applies only to the operations added after it, so it comes first. The
	 * transaction is pushed under a tag; pressing back reverses it, removing the detail fragment
	 * and showing homeFragment again. Each add needs the fragment to be unattached, which the tab
	 * methods and back navigation ensure by removing it.
	 */
	public void toHomeMianshuiFragment() {

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
				.addToBackStack("HomeMianShuiFragment")

				.hide(homeFragment).add(R.id.main_fl, homeMianshuiFragment)
				.show(homeMianshuiFragment).commit();

		// Only the home icon is cleared here. The other icons are already unselected while the
		// home tab is active.
		ivHome.setSelected(false);

	}

	/**
	 * Same pattern as toHomeMianshuiFragment, for homeShangxinFragment over the home tab.
	 */
	public void toHomeShangxinFragment() {

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
				.addToBackStack("HomeShangxinFragment")

				.hide(homeFragment).add(R.id.main_fl, homeShangxinFragment)
				.show(homeShangxinFragment).commit();

		ivHome.setSelected(false);

	}

	/**
	 * Same pattern, for homeStoryFragment over the home tab.
	 */
	public void toHomeStoryFragment() {
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("HomeStoryFragment").hide(homeFragment)
				.add(R.id.main_fl, homeStoryFragment)
				.show(homeStoryFragment).commit();

		ivHome.setSelected(false);

	}
	
	/**
	 * Same pattern, for homeShangouFragment. toGoodsShanGouFragent later removes this fragment,
	 * and back navigation restores it.
	 */
	public void toHomeShanGouFragment(){
		getSupportFragmentManager().beginTransaction()
		.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
		.addToBackStack("HomeShangouFragment")

		.hide(homeFragment).add(R.id.main_fl, homeShangouFragment)
		.show(homeShangouFragment).commit();

      ivHome.setSelected(false);
	}

	/**
	 * Opened from the my tab: it hides myFragment and clears all four icons, so no tab looks
	 * active while the detail screen is shown.
	 */
	public void toFuKuanFragment() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("FuKuanFragment").hide(myFragment)
				.add(R.id.main_fl, fuKuanFragment).show(fuKuanFragment)
				.commit();
	}

	/**
	 * A new instance is created on every call so that the current bundle becomes its arguments
	 * before it is ever attached.
	 */
	public void toGoodListFragment() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		// Because the instance is fresh, the tab methods later remove only this newest one, and
		// each back press pops the matching entry.
		goodListFragment = new GoodListFragment();
		goodListFragment.setArguments(bundle);// Activity传值到Fragment
		if (goodListFragment.isAdded()) {

			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
					.addToBackStack("GoodListFragment")

					.hide(homeFragment).show(goodListFragment)
					.commit();
		} else {

			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

					.addToBackStack("GoodListFragment").hide(homeFragment)
					.add(R.id.main_fl, goodListFragment)
					.show(goodListFragment).commit();

		}

	}

	/**
	 * Same idea as toGoodListFragment, but over the classify tab. Only classifyFragment is hidden,
	 * so if the brand fragment is showing it stays visible underneath.
	 */
	public void toClassifyGoodListFragment() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		classifyGoodListFragment = new ClassifyGoodListFragment();
		classifyGoodListFragment.setArguments(bundle);// Activity传值到Fragment
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("ClassifyGoodListFragment")
				.hide(classifyFragment).add(R.id.main_fl, classifyGoodListFragment)
				.show(classifyGoodListFragment).commit();

	}

	/**
	 * Detail screen over the my tab: it hides myFragment, and back shows it again.
	 */
	public void toDingDanFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("DingDanFragment").hide(myFragment)
				.add(R.id.main_fl, dingDanFragment).show(dingDanFragment)
				.commit();
	}

	/**
	 * Same pattern as toDingDanFragent, for faHuoFragment.
	 */
	public void toFaHuoFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("FaHuoFragment").hide(myFragment)
				.add(R.id.main_fl, faHuoFragment).show(faHuoFragment).commit();
	}

	/**
	 * Same pattern, for pingLunFragment.
	 */
	public void toPingLunFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("PingLunFragment").hide(myFragment)
				.add(R.id.main_fl, pingLunFragment).show(pingLunFragment)
				.commit();
	}

	/**
	 * Removes myFragment instead of hiding it, so its view is rebuilt. Popping this entry re-adds
	 * myFragment, since back reverses a remove into an add.
	 */
	public void toMyselfFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("MyselfFragment")
				.remove(myFragment).add(R.id.main_fl, mysellfFragment)
				.show(mysellfFragment).commit();
	}

	/**
	 * Same pattern as toDingDanFragent, for shoucangFragment.
	 */
	public void toShoucangFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("ShoucangFragment").hide(myFragment)
				.add(R.id.main_fl, shoucangFragment).show(shoucangFragment)
				.commit();
	}

	/**
	 * Same pattern, for historyFragment.
	 */
	public void toHistoryFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("HistoryFragment").hide(myFragment)
				.add(R.id.main_fl, historyFragment).show(historyFragment)
				.commit();
	}

	/**
	 * Same pattern, for dizhiFragment.
	 */
	public void toDizhiFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("DizhiFragment").hide(myFragment)
				.add(R.id.main_fl, dizhiFragment).show(dizhiFragment).commit();
	}

	/**
	 * Same pattern, for tuihuanFragment.
	 */
	public void toTuihuanFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("TuihuanFragment").hide(myFragment)
				.add(R.id.main_fl, tuihuanFragment).show(tuihuanFragment)
				.commit();
	}

	/**
	 * Same pattern, for kefuFragment.
	 */
	public void tokefuFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("KefuFragment").hide(myFragment)
				.add(R.id.main_fl, kefuFragment).show(kefuFragment).commit();
	}

	/**
	 * Same pattern, for yueFragment.
	 */
	public void toYueFragent() {

		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("YueFragment").hide(myFragment)
				.add(R.id.main_fl, yueFragment).show(yueFragment).commit();
	}
	
	
	
	/**
	 * Opened from the myself screen: a fresh editor instance takes the current bundle, and
	 * mysellfFragment is removed, to be re-added when this entry is popped.
	 */
	public void toGerenEditorFragent(){
		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		editorFragment = new GerenEditorActivity();
		editorFragment.setArguments(bundle);//Activity传值到Fragment
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("GerenEditorFragment").remove(mysellfFragment)
				.add(R.id.main_fl, editorFragment).show(editorFragment).commit();
	}

	
	/**
	 * Unlike the list screens, this reuses the single instance made in initData and only re-sets
	 * its arguments from the bundle. It removes homeShangouFragment, and back navigation re-adds
	 * it.
	 */
	public void toGoodsShanGouFragent(){
		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		goodsShanGouFragment.setArguments(bundle);//Activity传值到Fragment
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("GoodsShanGouFragent").remove(homeShangouFragment)
				.add(R.id.main_fl, goodsShanGouFragment).show(goodsShanGouFragment).commit();//addToBackStack:进栈
	}
	
	
	/**
	 * Reuses the instance from initData with the current bundle as arguments, and hides
	 * homeFragment, which is shown again on back.
	 */
	public void toBannerWebFragent(){
		ivHome.setSelected(false);
		ivClassify.setSelected(false);
		ivStatement.setSelected(false);
		ivMy.setSelected(false);

		bannerWebFragment.setArguments(bundle);//Activity传值到Fragment
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

				.addToBackStack("BannerWebFragent").hide(homeFragment)
				.add(R.id.main_fl, bannerWebFragment).show(bannerWebFragment).commit();
	}
}
