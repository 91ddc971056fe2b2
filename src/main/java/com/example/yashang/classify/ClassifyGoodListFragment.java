/*
 * Shows a paged grid of goods for the category and brand passed in the fragment arguments, fetched
 * as JSON over HTTP. onCreateView binds the views and calls initData, which builds the first-page
 * request and hands it to setAdapter. A successful response fills goodlists, installs a fresh
 * adapter, then calls refresh to attach the pull-down and pull-up listeners. pageNum and order are
 * shared by every request builder: pageNum holds the next page that load-more will fetch, and
 * order holds the sort picked with the recommend or price tab. Item taps open GoodActivity with
 * the tapped good's id, and the bottom icons forward to MainActivity's tab buttons.
 */
package com.example.yashang.classify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.PullToRefreshLayout;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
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

public class ClassifyGoodListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private MainActivity activity;
    private TextView tvTitle;
    private TextView tvRecommend;
    private TextView tvPrice;
    private PullableGridView gv;
    private ImageView ivHome;
    private ImageView ivClassify;
    private ImageView ivStatemetn;
    private ImageView ivMy;
    private ProgressBar pb;
    /**
     * Backing list for the grid; onItemClick indexes into it by grid position, so it must stay in
     * the order the grid shows.
     */
    private List<GoodList> goodlists = new ArrayList<GoodList>();
    /**
     * Holds the page most recently parsed from a response; load-more appends its entries to
     * goodlists and uses its size to decide whether more pages remain.
     */
    private List<GoodList> goodlistsAdd = new ArrayList<GoodList>();
    private GoodListAdapter adapter;
    private boolean isAsc = true;
    /**
     * Next page number load-more will request; every successful first-page load leaves it at 2.
     */
    private int pageNum = 1;
    private ImageView ivleft;


    private String title;
    /**
     * Footer view shown while more pages may exist; hidden once a page returns fewer than 10
     * items.
     */
    private View load;
    /**
     * Sort value sent as the order query parameter: 0 after the recommend tab is tapped, 1 after
     * the price tab.
     */
    private int order = 0;
    private Bundle bundle;
    private String keywords;
    private String catId;
    private String brandId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_goodlist, null);
        ivleft = (ImageView) view.findViewById(R.id.goodlsit_iv_left);
        tvTitle = (TextView) view.findViewById(R.id.goodlist_tv_title);
        tvRecommend = (TextView) view.findViewById(R.id.goodlist_tv_recommend);
        tvPrice = (TextView) view.findViewById(R.id.goodlist_tv_price);
        gv = (PullableGridView) view.findViewById(R.id.goodlist_gv);
        ivHome = (ImageView) view.findViewById(R.id.goodlist_iv_home);
        ivClassify = (ImageView) view.findViewById(R.id.goodlist_iv_classify);
        ivStatemetn = (ImageView) view.findViewById(R.id.goodlist_iv_statement);
        ivMy = (ImageView) view.findViewById(R.id.goodlist_iv_my);
        pb = (ProgressBar) view.findViewById(R.id.goodlist_pb);
        load = view.findViewById(R.id.goodlist_load);


        ivleft.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivClassify.setOnClickListener(this);
        ivStatemetn.setOnClickListener(this);
        ivMy.setOnClickListener(this);
        // Every clickable view routes to this fragment's onClick, which dispatches on view id.
        gv.setOnItemClickListener(this);

        // Starts the first request; the progress bar stays visible and the grid empty until the
        // callback arrives.
        initData();

        return view;
    }

    private void initData() {

        activity = new MainActivity();
        // The keywords value only becomes the title text once data arrives; if catId or brandId is
        // absent, string concatenation puts the literal text null into the query.
        keywords = getArguments().getString("keywards");
        catId = getArguments().getString("catId");
        brandId = getArguments().getString("brandId");

        // Example: catId 5, brandId 2, pageNum 1 and order 0 give a query ending
        // cat_id=5&brand_id=2&page=1&order=0.
        String url = "http://mall.example/json/index1.php?action=list&cat_id=" + catId + "&brand_id=" + brandId + "&page=" + pageNum + "&order=" + order;

        setAdapter(url);

    }

    /**
     * Loads page one for the given url and replaces the whole grid content; used for the first
     * load and whenever the sort tab changes.
     */
    private void setAdapter(String url) {
        InternetServiceXutils.getDataUserXutis(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Resetting to 1 and then incrementing always leaves pageNum at 2, so the next
                // load-more asks for the page after the one just shown.
                pageNum = 1;
                pageNum++;
                pb.setVisibility(View.GONE);
                // Shows the footer again, since a previous load-more may have hidden it when the
                // old result set ran out.
                load.setVisibility(View.VISIBLE);
                tvTitle.setText(keywords);
                // A new adapter is created on every successful first-page load and kept in the
                // field, so the refresh callbacks act on the adapter currently attached to the
                // grid.
                adapter = new GoodListAdapter(getActivity());
                goodlistsAdd = JsonUtils.getClassifyGoodList(responseInfo.result);
                // Clearing first means a sort-tab reload shows only the new page rather than the
                // old items followed by the new ones.
                goodlists.clear();
                for (int i = 0; i < goodlistsAdd.size(); i++) {
                    goodlists.add(goodlistsAdd.get(i));
                }
                adapter.setDatas(goodlists);
                //设置adapter
                gv.setAdapter(adapter);

                // Listeners are attached only after a successful load, because their callbacks
                // call methods on adapter, which is null until this callback first runs.
                refresh();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pb.setVisibility(View.GONE);
                // On failure the grid keeps whatever it showed before, and this call attaches no
                // pull listeners.
                Toast.makeText(view.getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Attaches the pull listeners to the refresh layout; each handler waits 5000 ms through a
     * Handler on the calling thread's Looper, then requests data and reports completion with
     * refreshFinish, 0 for success and 1 for failure.
     */
    protected void refresh() {
        /*
         * 设置刷新
		 */
        PullToRefreshLayout ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));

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
                        // Pull-down always refetches page 1 with the current sort, whatever
                        // pageNum holds.
                        String url1 = "http://mall.example/json/index1.php?action=list&cat_id=" + catId + "&brand_id=" + brandId + "&page=1&order=" + order;
                        // 取数据
                        InternetServiceXutils.getDataUserXutis(url1, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                //修改数据
                                pageNum = 2;
                                // pageNum becomes 2 because page 1 is on screen again, and showing
                                // the footer re-enables load-more after an earlier short page hid
                                // it.
                                load.setVisibility(View.VISIBLE);
                                goodlists.clear();
                                goodlistsAdd.clear();
                                // goodlists is replaced by the freshly parsed page and handed to
                                // the adapter, so the positions onItemClick uses match the rows
                                // shown.
                                goodlists = JsonUtils.getClassifyGoodList(responseInfo.result);
                                goodlistsAdd = JsonUtils.getClassifyGoodList(responseInfo.result);
                                adapter.setDatas(goodlists);
                                adapter.notifyDataSetChanged();
                                // 0 tells the layout the refresh succeeded.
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
                        // Uses pageNum, which is 2 after a first-page load and grows by one after
                        // each successful load-more; for example, the third pull-up requests page
                        // 4.
                        String url1 = "http://mall.example/json/index1.php?action=list&cat_id=" + catId + "&brand_id=" + brandId + "&page=" + pageNum + "&order=" + order;
                        // 取数据
                        InternetServiceXutils.getDataUserXutis(url1, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                //修改数据
                                pageNum++;
                                goodlistsAdd.clear();
                                goodlistsAdd = JsonUtils.getClassifyGoodList(responseInfo.result);
                                Log.e("listAdd", goodlistsAdd.size() + "");
                                if (goodlistsAdd.size() != 0) {
                                    for (int i = 0; i < goodlistsAdd.size(); i++) {
                                        // Appends to goodlists in place; the new rows appear after
                                        // notifyDataSetChanged below.
                                        goodlists.add(goodlistsAdd.get(i));
                                    }
                                }
                                Log.e("list", goodlists.size() + "");
                                adapter.notifyDataSetChanged();
                                // A page shorter than 10 items is treated as the last one, so the
                                // footer is hidden; for example, 7 items hides it, while exactly
                                // 10 keeps it and the next pull-up asks for another page.
                                if (goodlistsAdd.size() == 0 || goodlistsAdd.size() < 10) {
                                    load.setVisibility(View.GONE);
                                }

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

    /**
     * position indexes goodlists directly, which relies on the grid showing goodlists in the same
     * order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent(getActivity(), GoodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", goodlists.get(position).getGoodsId());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the lists when the view goes away means a recreated view starts from empty
        // lists before initData reloads.
        goodlists.clear();
        goodlistsAdd.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodlsit_iv_left:
                // Back hides the main activity's brand fragment and then pops this fragment off
                // the back stack.
                MainActivity.instance.getSupportFragmentManager().beginTransaction().hide(MainActivity.instance.brandFragment).commit();
                getFragmentManager().popBackStack();
                break;
            case R.id.goodlist_tv_recommend:
                tvRecommend.setTextColor(Color.RED);
                tvPrice.setTextColor(Color.BLACK);
                // Switching the sort restarts from page 1; setAdapter then clears the old items
                // and moves pageNum to 2.
                pageNum = 1;
                order = 0;
                setAdapter("http://mall.example/json/index1.php?action=list&cat_id=" + catId + "&brand_id=" + brandId + "&page=" + pageNum + "&order=" + order);
                break;
            case R.id.goodlist_tv_price:
                pageNum=1;
                tvRecommend.setTextColor(Color.BLACK);
                tvPrice.setTextColor(Color.RED);
                order = 1;
                setAdapter("http://mall.example/json/index1.php?action=list&cat_id=" + catId + "&brand_id=" + brandId + "&page=" + pageNum + "&order=" + order);
                break;
            case R.id.goodlist_iv_home:
                // Bottom icons simulate a click on MainActivity's matching tab button, so tab
                // switching runs through that activity's own click handling.
                MainActivity.instance.ivHome.performClick();
                break;
            case R.id.goodlist_iv_classify:
                MainActivity.instance.ivClassify.performClick();
                break;
            case R.id.goodlist_iv_statement:
                MainActivity.instance.ivStatement.performClick();
                break;
            case R.id.goodlist_iv_my:
                MainActivity.instance.ivMy.performClick();
                break;
            default:
                break;
        }
    }
}
