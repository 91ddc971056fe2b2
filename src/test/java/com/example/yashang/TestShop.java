package com.example.yashang;

import com.example.shopserver.ShopServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/** 测试用: 每个 JVM (类加载器) 启动一次商城后台替身, 并让 app 的 HttpURLConnection 经代理连到它. */
public class TestShop {

	private static ShopServer server;

	/** 启动替身 (只一次, 空闲端口), 设好 http(s).proxyHost/http(s).proxyPort, 信任它的证书, 返回端口 */
	static synchronized int start() {
		if (server == null) {
			try {
				server = ShopServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException("商城后台替身启动失败", e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(server.httpsProxyPort()));
			HttpsURLConnection.setDefaultSSLSocketFactory(server.ssl().getSocketFactory());
		}
		return server.port();
	}

	/** 正在运行的替身, 供测试读它的数据 (server().data()) */
	static synchronized ShopServer server() {
		start();
		return server;
	}

	/** 替身数据里 table 表中 key 等于 value 的行, 按表里的顺序 */
	static List<JsonObject> rows(String table, String key, String value) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		synchronized (server()) {
			for (JsonElement e : server.data().getAsJsonArray(table)) {
				if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
					r.add(e.getAsJsonObject());
				}
			}
		}
		return r;
	}

	/** 直接向替身 POST 表单 (经同一个代理), 返回回答的正文 */
	static String post(String path, String... kv) throws IOException {
		start();
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("https://shop.example/json/" + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
