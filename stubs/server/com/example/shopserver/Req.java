// Part of the shop server stand-in for the yashang app (the real shop backend can't be had here):
// a small working replacement on com.sun.net.httpserver, reached through the JVM proxy setting.
package com.example.shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** 一个请求的参数: 查询串 + 表单正文 (urlencoded 或 multipart, UTF-8); multipart 里的文件放在 files */
class Req {
	final Map<String, List<String>> params = new HashMap<String, List<String>>();
	final List<Part> files = new ArrayList<Part>();

	Req(HttpExchange ex) throws IOException {
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/") && m.find()) {
			multipart(new String(body, ISO_8859_1), m.group(1));
		} else {
			form(new String(body, ISO_8859_1));
		}
	}

	/** 第一个非空的参数值 ("null" 算空, app 会把 null 拼进网址); 都没有则 "" */
	String p(String... names) {
		for (String n : names) {
			for (String v : all(n)) {
				if (!v.isEmpty() && !v.equals("null")) {
					return v;
				}
			}
		}
		return "";
	}

	List<String> all(String name) {
		return params.getOrDefault(name, Collections.<String>emptyList());
	}

	void add(String name, String value) {
		params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
	}

	void form(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			add(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	/** %XX 和 + 解码; 其余字符原样 (≤0xFF 的当作原始字节), 再按 UTF-8 读 */
	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				b.write(' ');
			} else if (c <= 0xff) {
				b.write(c);
			} else {
				b.writeBytes(String.valueOf(c).getBytes(UTF_8));
			}
		}
		return new String(b.toByteArray(), UTF_8);
	}

	/** body 以 ISO-8859-1 读入, 一字节一字符 */
	void multipart(String body, String boundary) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) {
				data = data.substring(0, data.length() - 2);
			}
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename != null) {
				files.add(new Part(name, new String(filename.getBytes(ISO_8859_1), UTF_8), data.getBytes(ISO_8859_1)));
			} else if (name != null) {
				add(name, new String(data.getBytes(ISO_8859_1), UTF_8));
			}
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** multipart 里的一个文件 */
	static class Part {
		final String name, filename;
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}
}
