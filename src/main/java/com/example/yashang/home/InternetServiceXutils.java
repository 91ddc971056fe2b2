/*
 * Sends an asynchronous GET through xUtils HttpUtils and delivers the body to the given string
 * callback.
 */
package com.example.yashang.home;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class InternetServiceXutils {

	// 处理网络链接类
	// 启动另外一个线程从网络获取数据
	public static void getDataUserXutis(String url,
			RequestCallBack<String> callBack) {
		// 网络请求
		HttpUtils http = new HttpUtils(5000);
		// 设置数据的缓存时间
		int Ex_Time = 1000 * 3;
		// Cached GET responses expire after 3000 ms.
		http.configDefaultHttpCacheExpiry(Ex_Time);
		http.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

}
