/*
 * Shows a goods grid opened from a banner: the intent's url extra is spliced as a raw query
 * fragment into an advert-list request sorted by shop price with 10 items per page, and the title
 * extra labels the screen. onCreate binds the views and calls initData, which requests the first
 * page through setAdapter. Both outcomes of that request install an adapter and call refresh to
 * attach the pull-down and pull-up listeners. pageNum, goodlists and adapter are shared between
 * these callbacks, with pageNum holding the next page load-more will fetch. Item taps open
 * GoodActivity with the good's id, and the bottom icons ask MainActivity to switch tabs.
 */
package com.example.yashang.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.JsonUtils;
import com.example.yashang.PullToRefreshLayout;
import com.example.yashang.R;
import com.example.yashang.main.GoodActivity;
import com.example.yashang.main.GoodList;
import com.example.yashang.main.GoodListAdapter;
import com.example.yashang.main.MainActivity;
import com.example.yashang.pullableview.PullableGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class BannerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView ivleft;
    private TextView tvTitle;
    private TextView tvRecommend;
    private TextView tvPrice;
    private PullableGridView gv;
    private TextView line1,line2,line3;
    private ImageView ivHome;
    private ImageView ivClassify;
    private ImageView ivStatemetn;
    private ImageView ivMy;
    private ProgressBar pb;
    /**
     * List the adapter displays and onItemClick indexes by position.
     */
    private List<GoodList> goodlists = new ArrayList<GoodList>();
    /**
     * Page most recently parsed; load-more appends it to goodlists and uses its size to detect the
     * last page.
     */
    private List<GoodList> goodlistsAdd = new ArrayList<GoodList>();
    /**
     * Query fragment taken from the intent and inserted verbatim between the fixed parameters and
     * the page parameter.
     */
    private String url;
    private GoodListAdapter adapter;
    private boolean isAsc;
    /**
     * Next page for load-more: 2 after the first page loads, then one higher after each successful
     * load-more.
     */
    private int pageNum = 1;

    private String title;
    /**
     * Footer hidden once a page returns fewer than 10 items.
     */
    private View load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        ivleft = (ImageView) findViewById(R.id.goodlsit_iv_left);
        tvTitle = (TextView) findViewById(R.id.goodlist_tv_title);
        tvRecommend = (TextView) findViewById(R.id.goodlist_tv_recommend);
        tvPrice = (TextView) findViewById(R.id.goodlist_tv_price);
        gv = (PullableGridView) findViewById(R.id.goodlist_gv);
        ivHome = (ImageView) findViewById(R.id.goodlist_iv_home);
        ivClassify = (ImageView) findViewById(R.id.goodlist_iv_classify);
        ivStatemetn = (ImageView) findViewById(R.id.goodlist_iv_statement);
        ivMy = (ImageView) findViewById(R.id.goodlist_iv_my);
        pb = (ProgressBar) findViewById(R.id.goodlist_pb);
        load = findViewById(R.id.goodlist_load);

        line1= (TextView) findViewById(R.id.goodlist_line1);
        line2= (TextView) findViewById(R.id.goodlist_line2);
        line3= (TextView) findViewById(R.id.goodlist_line3);

        // tvRecommend and tvPrice get no click listener here, so the sort stays the one fixed in
        // the request.
        ivleft.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivClassify.setOnClickListener(this);
        ivStatemetn.setOnClickListener(this);
        ivMy.setOnClickListener(this);
        gv.setOnItemClickListener(this);
        initData();
    }

    private void initData() {

        // getExtras() is used without a check, so the launching intent must carry extras holding
        // url and title.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
        // Example: a url extra of cat=3 with pageNum 1 ends the request with
        // sort=shop_price&cat=3&page=1.
        String url1 = "http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&" + url + "&page=" + pageNum;

        setAdapter(url1);
    }

    private void setAdapter(String url1) {
        InternetServiceXutils.getDataUserXutis(url1, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // setAdapter is only reached from initData, once, so pageNum goes from 1 to 2
                // here, since page 1 is now shown.
                pageNum++;
                pb.setVisibility(View.GONE);
                tvTitle.setText(title);
                adapter = new GoodListAdapter(BannerListActivity.this);
                // goodlists is replaced by the parsed list before it goes to the adapter, so item
                // positions line up with goodlists.
                goodlists = JsonUtils.getGoodsShanGou(responseInfo.result);
                goodlistsAdd =  JsonUtils.getGoodsShanGou(responseInfo.result);
                adapter.setDatas(goodlists);
                //设置adapter
                gv.setAdapter(adapter);

                // Listeners attach only now because their callbacks use adapter, which is created
                // just above.
                refresh();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 取不到数据: 收起进度条, 提示, 挂上下拉监听, 用户下拉可以再取
                pb.setVisibility(View.GONE);
                tvTitle.setText(title);
                Toast.makeText(BannerListActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                // An adapter must exist before refresh is attached, because the pull callbacks
                // call setDatas and notifyDataSetChanged on it; here it wraps the still-empty
                // goodlists.
                adapter = new GoodListAdapter(BannerListActivity.this);
                adapter.setDatas(goodlists);
                gv.setAdapter(adapter);
                refresh();
            }
        });
    }

    /**
     * Attaches the pull listeners to the layout; each handler waits 5000 ms through a Handler on
     * the calling thread's Looper, fetches, and reports completion with refreshFinish, 0 for
     * success and 1 for failure.
     */
    protected void refresh() {
        /*
         * 设置刷新
		 */
        PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));

		/*
         * 设置监听
		 */
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Pull-down always refetches page 1, whatever pageNum holds.
                        String url1 = "http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&" + url + "&page=1";
                        // 取数据
                        InternetServiceXutils.getDataUserXutis(url1, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                //修改数据
                                pageNum = 2;
                                // pageNum was just set to 2 because page 1 is on screen again;
                                // goodlists is then replaced with the new page and handed to the
                                // adapter.
                                goodlists.clear();
                                goodlistsAdd.clear();
                                goodlists = JsonUtils.getGoodsShanGou(responseInfo.result);
                                goodlistsAdd = JsonUtils.getGoodsShanGou(responseInfo.result);
                                adapter.setDatas(goodlists);
                                adapter.notifyDataSetChanged();
                                pullToRefreshLayout.refreshFinish(0);
                            }

                            @Override
                            public void onFailure(HttpException error, String message) {
                                // 千万别忘了告诉控件刷新完毕了哦！
                                pullToRefreshLayout.refreshFinish(1);
                            }
                        });


                    }
                }.sendEmptyMessageDelayed(0, 5000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Requests pageNum: for example, 2 on the first pull-up after the first
                        // load, then 3 on the next.
                        String url1 = "http://mall.example/json/advert.php?action=advert_list&size=10&sort=shop_price&" + url + "&page=" + pageNum;
                        // 取数据
                        InternetServiceXutils.getDataUserXutis(url1, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                //修改数据
                                pageNum++;
                                goodlistsAdd.clear();
                                goodlistsAdd = JsonUtils.getGoodsShanGou(responseInfo.result);
                                if (goodlistsAdd.size() != 0) {
                                    for (int i = 0; i < goodlistsAdd.size(); i++) {
                                        goodlists.add(goodlistsAdd.get(i));
                                    }
                                }  
                                adapter.notifyDataSetChanged();
                                // A page under 10 items, matching size=10 in the request, is
                                // treated as the last, so the footer hides; for example, 4 items
                                // hides it and 10 keeps it.
                                if (goodlistsAdd.size() == 0 || goodlistsAdd.size() < 10) {
                                    load.setVisibility(View.GONE);
                                }
                                // 0 reports success even when the page came back empty.
                                pullToRefreshLayout.refreshFinish(0);
                            }

                            @Override
                            public void onFailure(HttpException error, String message) {
                                // 千万别忘了告诉控件刷新完毕了哦！
                                pullToRefreshLayout.refreshFinish(1);
                            }
                        });


                    }
                }.sendEmptyMessageDelayed(0, 5000);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoodActivity.class);
        Bundle bundle=new Bundle();
        // position indexes goodlists, the list last given to the adapter or appended to.
        bundle.putString("id", goodlists.get(position).getGoodsId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodlsit_iv_left:
                // Back finishes this activity and returns to whatever started it.
                finish();
                break;
            case R.id.goodlist_iv_home:
                // Each tab icon calls MainActivity.toTab with this activity and the matching tab
                // button of the static MainActivity instance.
                MainActivity.instance.toTab(this, MainActivity.instance.ivHome);
                break;
            case R.id.goodlist_iv_classify:
                MainActivity.instance.toTab(this, MainActivity.instance.ivClassify);
                break;
            case R.id.goodlist_iv_statement:
                MainActivity.instance.toTab(this, MainActivity.instance.ivStatement);
                break;
            case R.id.goodlist_iv_my:
                MainActivity.instance.toTab(this, MainActivity.instance.ivMy);
                break;
            default:
                break;
        }
    }
}
