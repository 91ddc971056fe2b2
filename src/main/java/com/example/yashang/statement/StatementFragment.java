/*
 * Shows the shopping cart, lets the user select rows, totals price times quantity of the
 * selection, and either checks out or deletes the selected rows. Rows come from the GOUWU table
 * through GouWuDao; when MainActivity.instance.userInfo is set, the server cart is fetched and
 * replaces the local table before the list is built. Tapping the editor text flips isStatement,
 * which decides whether the bottom button fills MainActivity.instance.goumais and opens
 * SureDanActivity or deletes the selection, on the server first when logged in. initData runs from
 * both onCreateView and onResume, so each return to the fragment reloads the list.
 */
package com.example.yashang.statement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.MyListView;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.MainActivity;
import com.example.yashang.main.SureDanActivity;
import com.example.yashang.my.LoginActivity;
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
 * 购物车页面
 * 
 * 
 */
public class StatementFragment extends Fragment implements View.OnClickListener {
	private View view;
	private TextView tvEditor,tvHave;
	private MyListView lv;
	public CheckBox cb;
	private TextView tvNum;
	private Button btnStatement;
	private GouWuDao dao;
	/**
	 * Rows backing the list; reloads assign a new list rather than refilling this one, and a new
	 * adapter is built over it.
	 */
	public List<GouWu> gouwus = new ArrayList<GouWu>();
	public List<GouWu> gouwusI = new ArrayList<GouWu>();
	private GouWuAdapter adapter;
	/**
	 * Running total used only by the select-all listener, reset to 0 after each sum.
	 */
	private float money;
	
	// 结算按钮是否是结算的状态
	private boolean isStatement = true;
	
	// 本地数据是否有的判断
	private boolean isHave = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.inflate_fragment_statement, null);
		isStatement = true;
		initView();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears select-all and the total before reloading so they don't carry over from the
		// previous list.
		cb.setChecked(false);
		tvNum.setText("0.00");
		initData();
	}

	private void initView() {
		tvEditor = (TextView) view.findViewById(R.id.statement_tv_editor);
		tvHave =(TextView) view.findViewById(R.id.statement_tv_have);
		lv = (MyListView) view.findViewById(R.id.statement_lv);
		cb = (CheckBox) view.findViewById(R.id.statement_cb_all);
		tvNum = (TextView) view.findViewById(R.id.statement_tv_num);
		btnStatement = (Button) view
				.findViewById(R.id.statement_btn_statement);

		tvEditor.setOnClickListener(this);
		btnStatement.setOnClickListener(this);
		lv.setOnItemClickListener(lvListener);
	}

	private void initData() {
		
		// Logged-in path: local rows are read only for comparison; the shown list and adapter are
		// set in the network callback, so until it succeeds the previous adapter, or none, stays.
		if (MainActivity.instance.userInfo != null) {
			gouwus.clear();
			// 本地数据库
			dao = GouWuDao.getGouWuDao(new OpenHelper(getActivity()));
			gouwus = dao.findGouWu();

			// 网路数据
			InternetServiceXutils.getDataUserXutis(
					"http://shop.example/json/user.php?action=cart&user_id=" + MainActivity.instance.userInfo.getUserId(),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							gouwusI.clear();
							// The assignment replaces the list object, so the clear above only
							// empties the previous list.
							gouwusI = JsonUtils.getGouWu(responseInfo.result);
							// 判断添加
							for (int i = 0; i < gouwusI.size(); i++) {
								for (int j = 0; j < gouwus.size(); j++) {
									if (gouwusI
											.get(i)
											.getGoodsId()
											.equals(gouwus.get(j).getGoodsId())) {
										isHave = true;
									} 

								}
								if (!isHave) {
									dao.saveGouWu(gouwusI.get(i));
								} else {
									isHave = true;
								}
							}
							//先删除再添加
							dao.deleteGouWu();
							// The table is wiped and refilled from a fresh parse of the same
							// response, so after success GOUWU holds the server cart's items
							// whatever the loop above inserted.
							gouwus = JsonUtils.getGouWu(responseInfo.result);
							for (int i = 0; i < gouwus.size(); i++) {
								dao.saveGouWu(gouwus.get(i));
							}
							// A new adapter is built on every successful load.
							adapter = new GouWuAdapter(getActivity(), cb,
									tvNum, gouwus);

							// 添加数据
							adapter.setDatas(gouwus);
							// 添加适配器
							lv.setAdapter(adapter);
							if (gouwus.size() == 0) {
								tvHave.setVisibility(View.VISIBLE);
							}else {
								tvHave.setVisibility(View.GONE);
							}
						}

						// On failure nothing changes and adapter keeps its previous value,
						// possibly null, which the select-all listener checks.
						@Override
						public void onFailure(HttpException error, String msg) {

						}

					});

		} else {
			// Logged-out path: the list comes straight from the local table, synchronously.
			gouwus.clear();
			// 本地数据库
			dao = GouWuDao.getGouWuDao(new OpenHelper(getActivity()));
			gouwus = dao.findGouWu();
			// 创建适配器
			adapter = new GouWuAdapter(getActivity(), cb, tvNum, gouwus);
			// 添加数据
			adapter.setDatas(gouwus);
			// 添加适配器
			lv.setAdapter(adapter);
			tvHave.setVisibility(View.GONE);
		}
		// The listener reads the fields gouwus and adapter at call time, so it always works on the
		// latest load.
		cb.setOnCheckedChangeListener(listener);
		// In the logged-in branch this runs before the response arrives, so it checks the local
		// rows, not the server cart.
		if (gouwus.size()==0) {
			tvHave.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.statement_tv_editor:
			// The button label shows which action the next press performs.
			if (isStatement == true) {
				btnStatement.setText("删除");

				isStatement = false;
			} else {
				btnStatement.setText("结算");

				isStatement = true;
			}
			break;
		case R.id.statement_btn_statement:
			if (isStatement == true) {
				// Checkout needs a logged-in user; otherwise LoginActivity opens instead.
				if (MainActivity.instance.userInfo != null) {
					MainActivity.instance.goumais.clear();
					// goumais, shared through MainActivity.instance, is rebuilt from rows whose
					// selection flag is 1; with none selected nothing happens.
					for (int i = 0; i < gouwus.size(); i++) {
						if (gouwus.get(i).getIsSeclect() == 1) {
							MainActivity.instance.goumais.add(gouwus.get(i));
						}
					}
					if (MainActivity.instance.goumais.size() != 0) {
						// 所有商品都有价格且未超过2000时才进入确认订单
						boolean canBuy = true;
						// A selected row with a null price stops checkout silently; a price above
						// 2000, e.g. "2500", shows a toast and stops it. Only when every row
						// passes does SureDanActivity start with where set to StatementFragment.
						for (int i = 0; i < MainActivity.instance.goumais
								.size(); i++) {
							if (MainActivity.instance.goumais.get(i)
									.getShopPrice() == null) {
								canBuy = false;
								break;
							}
							if (Float.parseFloat(MainActivity.instance.goumais
									.get(i).getShopPrice()) > 2000) {
								Toast.makeText(getActivity(), "您所购买的商品已被抢购一空", Toast.LENGTH_SHORT).show();
								canBuy = false;
								break;
							}
						}
						if (canBuy) {
							Intent intent = new Intent(getActivity(),
									SureDanActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("where",
									"StatementFragment");
							intent.putExtras(bundle);
							getActivity().startActivity(
									intent);
						}
					}
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}
			} else {
				// Delete mode, logged in: the server is asked first, and local rows are removed
				// only in the success callback.
				if (MainActivity.instance.userInfo != null) {
					List<GouWu> dels = new ArrayList<GouWu>();
					for (int i = 0; i < gouwus.size(); i++) {
						if (gouwus.get(i).getIsSeclect() == 1) {
							dels.add(gouwus.get(i));
						}
					}
					toDeleteGoods(dels);
				} else {
					// Logged out: selected rows are deleted from the table by goods id, then
					// MainActivity's list and gouwus are reloaded and initData rebuilds the
					// adapter.
					for (int i = 0; i < gouwus.size(); i++) {
						if (gouwus.get(i).getIsSeclect() == 1) {
							dao.deleteGouWu1(gouwus.get(i).getGoodsId());
						}
					}
					MainActivity.instance.gouwus = dao.findGouWu();
					gouwus = dao.findGouWu();
					cb.setChecked(false);
					tvNum.setText("0.00");
					initData();
				}
			}
			break;
		}
	}

	/**
	 * Posts the selected rows' rec ids with the user id to the cart_del2 endpoint, then on success
	 * mirrors the deletion locally and reloads.
	 */
	private void toDeleteGoods(List<GouWu> dels) {
		// The constructor argument is the connection timeout in milliseconds.
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams("UTF-8");
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		for (int i = 0; i < dels.size(); i++) {
			JSONObject tmpObj = new JSONObject();
			try {
				// Each pair is built as a one-key JSONObject and its outer braces are cut off: for
				// i = 0 and rec id "11", {"0":"11"} becomes "0":"11"; with a second id "12" the
				// joined result is {"0":"11","1":"12"}.
				tmpObj.put(i + "", dels.get(i).getRecId());
				String str = tmpObj.toString().substring(1);
				str = str.substring(0, str.length() - 1);
				sb.append(str);
				if (i < dels.size() - 1) {
					sb.append(",");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		sb.append("}");
		// Any square bracket in the built string, rec ids included, becomes a brace.
		String recid = sb.toString().replace("[", "{").replace("]", "}");
		Log.e("recid", recid);
		params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());

		params.addBodyParameter("rec_id", recid);
		http.send(HttpRequest.HttpMethod.POST, "http://shop.example/json/user.php?action=cart_del2", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Uses the selection flags present on gouwus when the response arrives.
						for (int i = 0; i < gouwus.size(); i++) {
							if (gouwus.get(i).getIsSeclect() == 1) {
								dao.deleteGouWu1(gouwus.get(i).getGoodsId());
							}
						}

						MainActivity.instance.gouwus = dao.findGouWu();
						gouwus = dao.findGouWu();
						cb.setChecked(false);
						tvNum.setText("0.00");
						initData();
					}
				});
	}

	/**
	 * Opens GoodActivity for the tapped row with its goods id under "id"; position indexes gouwus
	 * directly.
	 */
	private MyListView.MyOnItemClickListener lvListener = new MyListView.MyOnItemClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View itemView, int position, Object item) {
			Intent intent = new Intent(getActivity(),GoodActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id",gouwus.get(position).getGoodsId());
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};

	/**
	 * Select-all box: checking it marks every row selected, ticks each row's CheckBox and writes
	 * the summed total to tvNum and MainActivity.instance.totalPrice; unchecking clears the rows
	 * only when adapter.numCheked equals the row count.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// 购物车还没从服务器取到或取失败时还没有适配器，没有可选的行
			if (adapter == null) {
				return;
			}
			if (isChecked) {
				if (gouwus.size() > 0) {
					// When numCheked already reaches the row count, nothing is recomputed.
					if (adapter.numCheked >= gouwus.size()) {

					} else {
						for (int i = 0; i < gouwus.size(); i++) {
							// Child view i of lv is paired with item i of gouwus.
							View view = lv.getChildAt(i);
							CheckBox cb = (CheckBox) view
									.findViewById(R.id.statement_li_cb);
							gouwus.get(i).setIsSeclect(1);
							cb.setChecked(true);

							// Example: rows 2 × "10.5" and 1 × "3" sum to 21.0 + 3.0, so tvNum
							// shows "24.0" in Float's own format, not the "0.00" form set
							// elsewhere.
							float price = Float
									.parseFloat(gouwus.get(i).getShopPrice());
							int number = Integer.parseInt(gouwus.get(i)
									.getGoodsNumber());
							money = money + (number * price);
						}
						tvNum.setText(money + "");
						MainActivity.instance.totalPrice=money;
						// Reset so the next select-all sum starts from zero.
						money = 0;
					}
				}
			} else {
				// Every row's flag goes to 0 and its box is unticked; the total text is set to
				// "0.00".
				if (adapter.numCheked == gouwus.size()) {
					for (int i = 0; i < gouwus.size(); i++) {
						View view = lv.getChildAt(i);
						CheckBox cb = (CheckBox) view
								.findViewById(R.id.statement_li_cb);
						gouwus.get(i).setIsSeclect(0);
						cb.setChecked(false);
						tvNum.setText("0.00");
					}
				}
			}
		}
	};

}
