/*
 * Shows a page with one banner image, a grid of brands and a grid of goods, all taken from a
 * single JSON response. onCreateView inflates the layout, finds the views, then starts the
 * request. The callback parses that same response three times through JsonUtils and fills each
 * part only when its list is non-empty. The left icon pops the fragment back stack. When the view
 * is destroyed, the main screen's bottom tab is selected again from MainActivity.instance.which,
 * so MainActivity.instance must be set by then.
 */
package com.example.yashang.home.mianshui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.Banners;
import com.example.yashang.home.GridViewMy;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class HomeMianshuiFragment extends Fragment implements OnClickListener {


	private BrandAdapter brandAdapter;
	private GoodsListAdapter goodsListAdapter;
	private View view;
	private ImageView ivBanner;
	private ImageView ivLeft;
	private GridViewMy gvBrand;
	private GridViewMy gvGoods;
	private View refresh;
	private View load;
	private ProgressBar pb;
	private ScrollView sv;
	

	private List<Banners> banners = new ArrayList<Banners>();
	private List<Brand> brands = new ArrayList<Brand>();
	private List<GoodsList> goodslists = new ArrayList<GoodsList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the result is kept in view so that initView and the callback
		// can find the children.
		view = inflater.inflate(R.layout.inflate_fragment_home_mianshui, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		sv=(ScrollView)view.findViewById(R.id.home_mianshui_sv);
		ivLeft=(ImageView)view.findViewById(R.id.home_mianshui_iv_left);
		ivBanner = (ImageView) view.findViewById(R.id.home_mianshui_iv_banner);
		gvBrand = (GridViewMy) view.findViewById(R.id.home_mianshui_gv_brand);
		gvGoods = (GridViewMy) view.findViewById(R.id.home_mianshui_gv_goods);
		pb = (ProgressBar) view.findViewById(R.id.home_mianshui_pb);
		refresh = view.findViewById(R.id.refresh);
		load = view.findViewById(R.id.load);
		ivLeft.setOnClickListener(this);
	}

	private void initData() {
		// These two views are hidden here and never shown again by this class.
		refresh.setVisibility(View.GONE);
		load.setVisibility(View.GONE);
		// A failed request hides the progress bar and says so; the scroll view stays hidden.
		InternetServiceXutils.getDataUserXutis("http://shop.example/json/"
				+ "huodong.php?action=zhiyou", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				Toast.makeText(MainActivity.instance, "获取信息失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The scroll view is shown and the progress bar hidden before the activity check
				// below, so they change even if the user has already left.
				sv.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				// Each call replaces its list with a fresh parse of the same response text.
				banners = JsonUtils.getObjectBanners(response.result);
				brands = JsonUtils.getBrand(response.result);
				goodslists = JsonUtils.getGoodsList(response.result);
				// When the user has left before the response arrived, there is no activity (and
				// nothing shown) to fill.
				if (getActivity() == null) return;
				BitmapUtils bUtils = new BitmapUtils(getActivity());
				bUtils.configDefaultLoadingImage(R.drawable.shang_ya_gou);

				// Only the first banner is shown. Its URL is the image folder path followed by its
				// ad code.
				if (banners.size() > 0) {
					bUtils.display(ivBanner, "http://shop.example/data/afficheimg/"
							+ banners.get(0).getAdCode());
				}

				// An empty brand list leaves the brand grid as the layout set it; the goods grid
				// below follows the same rule.
				if (brands.size() > 0) {
					brandAdapter = new BrandAdapter(getActivity());
					brandAdapter.setDatas(brands);
					gvBrand.setAdapter(brandAdapter);
					gvBrand.setVisibility(View.VISIBLE);
				}

				if (goodslists.size() > 0) {
					goodsListAdapter = new GoodsListAdapter(getActivity());
					goodsListAdapter.setDatas(goodslists);
					gvGoods.setAdapter(goodsListAdapter);
					gvGoods.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//恢复主界面底部当前标签的选中状态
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
	}

	@Override
	public void onClick(View v) {
		// Only ivLeft is registered, so any click here means going back.
		getFragmentManager().popBackStack();
		
	}

}
