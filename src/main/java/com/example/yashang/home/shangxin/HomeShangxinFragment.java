/*
 * Shows a paged grid of newly listed goods with a banner image, fetched from the store's
 * huodong.php endpoint with action=new. On creation, initData requests the page in pageNum, fills
 * the banner and grid, hides the progress bar, and only then calls refresh() to wire the pull
 * layout. A pull-down (onRefresh) fetches page 1 again and replaces the grid; a pull-up
 * (onLoadMore) fetches the page in pageNum and appends it. pageNum is the one counter all three
 * requests share, and only successes advance it. The back icon pops the fragment back stack, and
 * destroying the view reselects a MainActivity tab and resets pageNum.
 */
package com.example.yashang.home.shangxin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.InternetUtil;
import com.example.yashang.JsonUtils;
import com.example.yashang.PullToRefreshLayout;
import com.example.yashang.R;
import com.example.yashang.home.Banners;
import com.example.yashang.home.GridViewMy;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.home.mianshui.GoodsList;
import com.example.yashang.home.mianshui.GoodsListAdapter;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class HomeShangxinFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view from onCreateView; refresh() searches it for the pull layout, so refresh must not
     * run before inflation.
     */
    private View view;
    private MainActivity activity;

    private ScrollView sv;
    private ImageView ivLeft, ivBanner;
    private GridViewMy gvBrand, gvGoods;
    private TextView tvTitlte, tvRecommend, line;

    /**
     * Only the first banner is ever used.
     */
    private List<Banners> banners = new ArrayList<>();
    /**
     * List bound to the grid; load-more appends into it, so it holds every page fetched since the
     * last refresh.
     */
    private List<GoodsList> goodslists = new ArrayList<>();
    /**
     * Holds only the most recently fetched page.
     */
    private List<GoodsList> goodslistsAdd = new ArrayList<>();

    /**
     * Load-more footer: a refresh shows it, and a short load-more page hides it.
     */
    private View load;

    private GoodsListAdapter goodsListAdapter;

    private ProgressBar pb;

    /**
     * Next page to request. Trace: the first load asks for 1, then 2 is stored; a pull-up asks for
     * 2, then 3; a pull-down resets to 1, asks for 1, then 2.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_* attributes are not applied.
        view = inflater.inflate(R.layout.inflate_fragment_home_mianshui, null);
        // Cast throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) getActivity();
        initView();
        // Must follow initView, because the callbacks touch sv, pb and gvGoods.
        initData();
        return view;
    }

    private void initView() {
        sv = (ScrollView) view.findViewById(R.id.home_mianshui_sv);
        ivLeft = (ImageView) view.findViewById(R.id.home_mianshui_iv_left);
        ivBanner = (ImageView) view.findViewById(R.id.home_mianshui_iv_banner);
        gvBrand = (GridViewMy) view.findViewById(R.id.home_mianshui_gv_brand);
        gvGoods = (GridViewMy) view.findViewById(R.id.home_mianshui_gv_goods);
        tvTitlte = (TextView) view.findViewById(R.id.home_mianshui_tv_title);
        tvRecommend = (TextView) view.findViewById(R.id.home_mianshui_tv_recommend);
        line = (TextView) view.findViewById(R.id.home_mianshui_line);
        pb = (ProgressBar) view.findViewById(R.id.home_mianshui_pb);
        load = view.findViewById(R.id.load);
        ivLeft.setOnClickListener(this);
    }

    private void initData() {
        tvTitlte.setText("新品上架");
        line.setVisibility(View.GONE);
        tvRecommend.setText("今日上架");
        InternetServiceXutils.getDataUserXutis("http://store.example/json/huodong.php?action=new&page=" + pageNum + "&asc",
                new RequestCallBack<String>() {

                    // A failed first load shows the (empty) page without the progress bar, says so
                    // and attaches the refresh listener, so a pull-down asks again.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        sv.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                        Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
                        refresh();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Advanced only on success, so a failed request leaves the same page to be
                        // asked for next time.
                        pageNum++;
                        sv.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                        // Banners and goods are parsed from the same response body.
                        banners = JsonUtils.getObjectBanners(responseInfo.result);
                        goodslists = JsonUtils.getGoodsList(responseInfo.result);
                        goodslistsAdd = JsonUtils.getGoodsList(responseInfo.result);
                        // An empty banner list leaves ivBanner as the layout set it; the image URL
                        // is the ad code appended to the afficheimg path.
                        if (banners.size() > 0) {
                            InternetUtil.getIamge(getActivity(), banners.get(0).getAdCode(), ivBanner,
                                    "http://store.example/data/afficheimg/" + banners.get(0).getAdCode());
                        }
                        // With no goods, no adapter is set and the grid keeps its layout
                        // visibility.
                        if (goodslists.size() > 0) {
                            goodsListAdapter = new GoodsListAdapter(getActivity());
                            goodsListAdapter.setDatas(goodslists);
                            gvGoods.setAdapter(goodsListAdapter);
                            gvGoods.setVisibility(View.VISIBLE);
                        }

                        // Pull and load-more gestures are only wired up once the first request has
                        // ended (here or in onFailure).
                        refresh();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                });
    }

    /**
     * Looks up the pull layout on each call and gives it a new MyListener.
     */
    protected void refresh() {
        // 刷新
        PullToRefreshLayout pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(new MyListener());
    }

    /**
     * Both gestures wait 5000 ms through a Handler before sending the request; a Handler built
     * this way runs on the Looper of the thread that created it.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Reset so a pull-down always fetches the first page; success then leaves 2,
                    // so the next pull-up continues from page 2.
                    pageNum = 1;
                    InternetServiceXutils.getDataUserXutis("http://store.example"
                            + "/json/huodong.php?action=new&page=" + pageNum + "&asc", new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String message) {
                            // refreshFinish gets 1 on failure and 0 on success, telling the layout
                            // how the request ended.
                            pullToRefreshLayout.refreshFinish(1);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            pageNum++;
                            // Shown again because an earlier short load-more page may have hidden
                            // it.
                            load.setVisibility(View.VISIBLE);
                            goodslists = JsonUtils.getGoodsList(responseInfo.result);
                            goodslistsAdd = JsonUtils.getGoodsList(responseInfo.result);
                            // An empty refreshed page keeps the previous adapter and items on
                            // screen.
                            if (goodslists.size() > 0) {
                                goodsListAdapter = new GoodsListAdapter(getActivity());
                                goodsListAdapter.setDatas(goodslists);
                                gvGoods.setAdapter(goodsListAdapter);
                                gvGoods.setVisibility(View.VISIBLE);
                            }

                            pullToRefreshLayout.refreshFinish(0);
                        }

                    });
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // pageNum is not reset here; after the first load it is 2, so page 2 is
                    // requested.
                    InternetServiceXutils.getDataUserXutis("http://store.example"
                            + "/json/huodong.php?action=new&page=" + pageNum + "&asc", new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String message) {
                            // Failure leaves pageNum unchanged, so the next pull-up retries the
                            // same page.
                            pullToRefreshLayout.refreshFinish(1);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            pageNum++;
                            goodslistsAdd = JsonUtils.getGoodsList(responseInfo.result);
                            // Appends the new page in place, so goodslists grows by one page per
                            // successful load-more.
                            for (int i = 0; i < goodslistsAdd.size(); i++) {
                                goodslists.add(goodslistsAdd.get(i));
                            }
                            // A page with fewer than 10 items is taken as the last one, so the
                            // load-more footer is hidden until the next refresh.
                            if (goodslistsAdd.size() == 0 || goodslistsAdd.size() < 10) {
                                load.setVisibility(View.GONE);
                            }
                            if (goodslists.size() > 0) {
                                // A new adapter over the whole accumulated list replaces the old
                                // one each time.
                                goodsListAdapter = new GoodsListAdapter(getActivity());
                                goodsListAdapter.setDatas(goodslists);
                                gvGoods.setAdapter(goodsListAdapter);
                                gvGoods.setVisibility(View.VISIBLE);
                            }

                            pullToRefreshLayout.refreshFinish(0);
                        }

                    });
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // which picks the bottom tab icon to mark selected again; values outside 1 to 4 change
        // nothing.
        switch (MainActivity.instance.which) {
            case 1:
                MainActivity.instance.ivHome.setSelected(true);
                break;

            case 2:
                MainActivity.instance.ivClassify.setSelected(true);
                break;

            case 3:
                MainActivity.instance.ivStatement.setSelected(true);
                break;

            case 4:
                MainActivity.instance.ivMy.setSelected(true);
                break;

            default:
                break;
        }
        // Reset so that a re-created view starts again from page 1.
        pageNum = 1;
    }

    @Override
    public void onClick(View v) {
        // Only ivLeft has this listener, so each click means going back.
        getFragmentManager().popBackStack();
    }

}
