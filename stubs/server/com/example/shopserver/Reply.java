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
