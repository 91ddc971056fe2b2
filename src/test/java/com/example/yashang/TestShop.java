package com.example.yashang;

import com.example.shopserver.ShopServer;

import java.io.IOException;

/** 测试用: 每个 JVM (类加载器) 启动一次商城后台替身, 并让 app 的 HttpURLConnection 经代理连到它. */
public class TestShop {

	private static ShopServer server;

	/** 启动替身 (只一次, 空闲端口), 设好 http.proxyHost/http.proxyPort, 返回端口 */
	static synchronized int start() {
		if (server == null) {
			try {
				server = ShopServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException("商城后台替身启动失败", e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server.port();
	}

	/** 正在运行的替身, 供测试读它的数据 (server().data()) */
	static synchronized ShopServer server() {
		start();
		return server;
	}
}
