// Part of the shop server stand-in for the yashang app (the real shop backend can't be had here):
// a small working replacement on com.sun.net.httpserver, reached through the JVM proxy setting.
package com.example.shopserver;

/** 一个回答: 状态码, Content-Type, 正文 */
class Reply {
	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}
}
