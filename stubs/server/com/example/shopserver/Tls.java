// Part of the shop server stand-in for the yashang app (the real shop backend can't be had here):
// its HTTPS side, a self-signed certificate for the app's host names and an https proxy port (CONNECT).
package com.example.shopserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

/** 替身的 HTTPS: 启动时用 keytool 做一张自签证书 (app 写的各个主机名), 既给 TLS 端口用, 也让测试信任它 */
class Tls {
	static final String HOSTS = "SAN=dns:shop.example,dns:mall.example,dns:store.example,dns:shop-api.example,"
			+ "dns:shop.mall.example,dns:shop.store.example";

	/** 新证书的 SSLContext: 服务端用它的密钥, 客户端用它信任这张证书 */
	static SSLContext context() throws Exception {
		char[] pass = "shop-stand-in".toCharArray();
		Path file = Files.createTempFile("shop-server", ".p12");
		Files.delete(file);
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", new String(pass),
				"-alias", "shop", "-keyalg", "EC", "-dname", "CN=shop.example", "-validity", "3650", "-ext", HOSTS)
				.redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IOException("keytool 失败");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(file)) {
			store.load(in, pass);
		}
		Files.delete(file);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, pass);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return c;
	}

	/** https 代理 (https.proxyHost/https.proxyPort): 收下 CONNECT 头, 之后两头原样转到本机的 TLS 端口 */
	static ServerSocket proxy(int tlsPort) throws IOException {
		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket s = proxy.accept();
				daemon(() -> tunnel(s, tlsPort));
			}
		});
		return proxy;
	}

	static void tunnel(Socket s, int tlsPort) throws IOException {
		try (Socket c = s; Socket to = new Socket(InetAddress.getLoopbackAddress(), tlsPort)) {
			InputStream in = c.getInputStream();
			for (int n = 0, b; n < 4 && (b = in.read()) >= 0;) { // 头以空行结束: \r\n\r\n
				n = b == '\r' || b == '\n' ? n + 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
			daemon(() -> {
				to.getInputStream().transferTo(c.getOutputStream());
				c.close();
			});
			in.transferTo(to.getOutputStream());
		}
	}

	interface Job {
		void run() throws Exception;
	}

	static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (Exception e) {
				// 连接断开: 这一路结束
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
