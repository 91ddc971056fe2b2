/*
 * Shows a banner's web page inside a fragment, taking url and title from the arguments. initView
 * binds the back button, which steps back through the WebView history and pops the fragment once
 * there is no history left. initData configures the WebView, registers a JavaScript bridge, loads
 * the url and installs MyWebViewClient. That client intercepts links to a goods page and opens
 * GoodActivity with the id parsed from the query; on page start and on page finish it injects a
 * script that hides parts of the page layout. InJavaScriptLocalObj lets page script set the header
 * title.
 */
package com.example.yashang.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.R;
import com.example.yashang.main.GoodActivity;

public class BannerWebFragment extends Fragment {
    private View view;
    private TextView tvTitle;
    private WebView wv;
    private ImageView ivLeft;
    private String url;
    private String title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inflate_fragment_banner_web, null);
        initView();

        initData();
        return view;
    }

    private void initView() {
        ivLeft = (ImageView) view.findViewById(R.id.bannderweb_iv_left);
        tvTitle = (TextView) view.findViewById(R.id.bannerweb_tv_title);
        wv = (WebView) view.findViewById(R.id.bannerweb_wv);
        ivLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back walks the WebView history first, so only leaving the first page pops the
                // fragment.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @SuppressWarnings("deprecation")
    private void initData() {

            url = getArguments().getString("url");
            title = getArguments().getString("title");
            tvTitle.setText(title);
            //启用支持Javascript
            WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
            // Exposes InJavaScriptLocalObj to page scripts under the name findTitle; only its
            // methods marked @JavascriptInterface are reachable from script.
            wv.addJavascriptInterface(new InJavaScriptLocalObj(), "findTitle");

            settings.setSupportZoom(true);
            // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
            // hidden.
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(true);
            // A wide viewport with overview mode lets the page lay out at its own width and then
            // scale down to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            //加载需要显示网页的ur1
            wv.loadUrl(url);
            //设置Web视图
            wv.setWebViewClient(new MyWebViewClient());
        }

	private class MyWebViewClient extends WebViewClient{
        // 覆盖shouldOverrideUrlLoading 方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs containing the goods-page marker are intercepted; all others fall through
            // to the default handling.
            if (url!=null&&url.contains("&c=goods&a=index&id=")) {
                String id= null;
                // The URL is split on & and the last segment containing id= wins, with id=
                // removed; for example, ...&c=goods&a=index&id=42 yields 42.
                String str[]=url.split("&");
                for(int i=0;i<str.length;i++){
                    if(str[i].contains("id=")){
                        id=str[i].replace("id=", "");
                    }
                }
                Intent intent = new Intent(getActivity(), GoodActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id", id);
                Log.e("id", id);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                // Returning true keeps the WebView from loading the goods URL itself, since
                // GoodActivity is opened instead.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Defines hideOther, which hides the page's header, menu and arrow elements and the
            // h200 or h100 block and clears the container's top padding; the second loadUrl then
            // runs it.
            String javascript="javascript:"+
                    "function hideOther() {"+
                    "document.getElementsByClassName('s_header2 oh')[0].style.display = 'none';"+
                    "document.getElementsByClassName('s_b_menu oh')[0].style.display = 'none';"+

                    "document.querySelector('.s_container2').style.paddingTop='0';" +
                    "document.getElementsByClassName('s_arr')[0].style.display = 'none';" +
                    "var hh=document.querySelector('.h200')||document.querySelector('.h100');" +
                    "if (hh) {hh.style.display='none';};" +
                    "document.querySelector('s_container2').style.paddingBottom='0';" +
                    "}";
            // A lookup that finds nothing throws inside the script and stops the rest of
            // hideOther, so on page start some steps may not apply; the finish pass runs again
            // against the loaded document.
            view.loadUrl(javascript);
            view.loadUrl("javascript:hideOther();");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String javascript="javascript:"+
                "function hideOther() {"+
                        "document.getElementsByClassName('s_header2 oh')[0].style.display = 'none';"+
                        "document.getElementsByClassName('s_b_menu oh')[0].style.display = 'none';"+
                        
                        "document.querySelector('.s_container2').style.paddingTop='0';" +
                        "document.getElementsByClassName('s_arr')[0].style.display = 'none';" +
                        "var hh=document.querySelector('.h200')||document.querySelector('.h100');" +
                        "if (hh) {hh.style.display='none';};" +
                     "document.querySelector('s_container2').style.paddingBottom='0';" +
                     "}";
            // The same script is defined and run again once the page has finished loading.
            view.loadUrl(javascript);
            view.loadUrl("javascript:hideOther();");
            super.onPageFinished(view, url);
        }

    }
        /**
         * Object bridged to page script under the name findTitle.
         */
        final class InJavaScriptLocalObj {
            /**
             * Page script calls findTitle.showSource with a string to replace the header title.
             */
            @JavascriptInterface
            public void showSource(final String title) {
                // 网页脚本在 JavaBridge 线程里调用它, 标题要回到主线程改
                tvTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        tvTitle.setText(title);
                    }
                });
            }
        }
}
