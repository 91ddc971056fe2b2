// Part of the shop server stand-in for the yashang app (the real shop backend can't be had here):
// a small working replacement on com.sun.net.httpserver, reached through the JVM proxy setting.
package com.example.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 商城后台的替身: 经 JVM 代理设置 (http.proxyHost/http.proxyPort) 收到 app 的全部请求,
 * 按路径 /json/<文件>.php 和参数 action 分发, 数据来自 stubs/server/shop-data.json (启动时读入, 之后只在内存里改).
 * JSON 回答: 值全是字符串, 紧凑, UTF-8 原样 (中文和 <>& 不转义).
 * 图片: /images/.. 和 /data/afficheimg/.. 取 stubs/server/img/ 下同路径的占位 PNG; 上传的文件放在 /data/feedbackimg/.
 */
public class ShopServer {
	static final String DATA = "stubs/server/shop-data.json";
	static final Path IMG = Paths.get("stubs/server/img").toAbsolutePath().normalize();
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String[] USER_KEYS = {"user_id", "user_name", "nickname", "sex", "birthday", "home_phone",
			"mobile_phone", "email", "user_carnember", "address_id"};
	static final String[] ADDRESS_FIELDS = {"address_name", "consignee", "email", "province", "city", "district",
			"address", "zipcode", "tel", "mobile", "sign_building", "best_time", "carnumber"};
	// 订单状态 -> order_status, order_status2, shipping_status, pay_status, handler, opsst (界面只对 order_status 做 contains)
	static final Map<String, String[]> STATES = Map.of(
			"unpaid", new String[] {"未确认,未付款,未发货", "0", "0", "0", "取消订单", "未付款"},
			"paid", new String[] {"已确认,已付款,未发货", "1", "0", "2", "", "未发货"},
			"picking", new String[] {"已确认,已付款,配货中", "1", "3", "2", "", "配货中"},
			"shipped", new String[] {"已确认,已付款,已发货", "1", "1", "2", "确认收货", "收货确认"},
			"received", new String[] {"已确认,已付款,收货确认", "1", "2", "2", "", "已完成"});

	// 带密码、个人资料或付款的接口只走 https
	static final Set<String> TLS_ONLY = Set.of("user/login", "user/register", "user/edit_password", "user/edit_info",
			"order/pay");

	interface Action {
		Reply run(Req q) throws Exception;
	}

	final JsonObject db;
	final long t0 = System.currentTimeMillis() / 1000; // 启动时刻; 数据里的 ends_in 秒数加在它上面
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, Action> actions = new HashMap<String, Action>();
	final HttpServer http;
	final SSLContext ssl;
	final HttpsServer https;
	final ServerSocket httpsProxy;

	ShopServer(int port) throws IOException {
		db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), UTF_8)).getAsJsonObject();
		actions.put("index1/index", this::index);
		actions.put("index1/goods", this::goods);
		actions.put("index1/get_keywords", q -> json(db.get("keywords")));
		actions.put("index1/list", this::list);
		actions.put("index/category", this::category);
		actions.put("index/comment_add", this::commentAdd);
		actions.put("index_sy/brand", this::brand);
		actions.put("advert/advert_list", this::advertList);
		actions.put("huodong/shangou2", this::shangou);
		actions.put("huodong/zhiyou", this::zhiyou);
		actions.put("huodong/new", this::newGoods);
		actions.put("user/login", this::login);
		actions.put("user/register", this::register);
		actions.put("user/username", q -> exist("user_name", q.p("user_name", "username")));
		actions.put("user/email", q -> exist("email", q.p("email")));
		actions.put("user/info", q -> json(userOut(user(q.p("user_id")))));
		actions.put("user/edit_info", this::editInfo);
		actions.put("user/edit_password", this::editPassword);
		actions.put("user/coins", q -> user(q.p("user_id")) == null ? fail(404, "用户不存在") : text(s(user(q.p("user_id")), "coins")));
		actions.put("user/address", q -> json(addressesOf(q.p("user_id"))));
		actions.put("user/address_add", this::addressAdd);
		actions.put("user/address_del", this::addressDel);
		actions.put("user/cart", q -> json(cartOf(q.p("user_id"))));
		actions.put("user/cart_add2", this::cartAdd);
		actions.put("user/cart_up", this::cartUp);
		actions.put("user/cart_del2", this::cartDel);
		actions.put("order/shipping_fee", q -> text(money(fee(q.all("goods_list[]")))));
		actions.put("order/pay_list", q -> json(db.get("pay_methods")));
		actions.put("order/shipping", q -> json(db.get("shipping_methods")));
		actions.put("order/done2", this::done2);
		actions.put("order/done_a", this::doneA);
		actions.put("order/pay", this::pay);
		actions.put("order/orders", this::orders);
		actions.put("order/order_info", this::orderInfo);
		actions.put("order/images", this::images);
		actions.put("order/message", this::message);
		actions.put("region/list", this::regions);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
		try {
			ssl = Tls.context();
		} catch (Exception e) {
			throw new IOException("证书做不出来", e);
		}
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.start();
		httpsProxy = Tls.proxy(https.getAddress().getPort());
	}

	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** https 代理端口 (https.proxyHost/https.proxyPort), 连到 TLS 端口 */
	public int httpsProxyPort() {
		return httpsProxy.getLocalPort();
	}

	/** 信任替身证书的 SSLContext (客户端: HttpsURLConnection.setDefaultSSLSocketFactory) */
	public SSLContext ssl() {
		return ssl;
	}

	public void stop() throws IOException {
		http.stop(0);
		https.stop(0);
		httpsProxy.close();
	}

	/** 内存中的数据 (测试可读; 读写时请 synchronized (server)) */
	public JsonObject data() {
		return db;
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("shop server stand-in on 127.0.0.1:" + s.port() + ", https proxy on 127.0.0.1:" + s.httpsProxyPort());
	}

	// ---------------------------------------------------------------- 传输

	void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String path = ex.getRequestURI().getPath();
			Req q = new Req(ex);
			if (path.startsWith("/json/")) {
				String name = path.substring(6).replace(".php", "") + "/" + q.p("action");
				Action a = actions.get(name);
				synchronized (this) {
					r = a == null ? fail(404, "没有这个接口")
							: TLS_ONLY.contains(name) && !(ex instanceof HttpsExchange) ? fail(403, "请用 https") : a.run(q);
				}
			} else {
				r = file(path);
			}
		} catch (Exception e) {
			r = fail(400, "请求有误: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		ex.getResponseBody().write(r.body);
		ex.close();
	}

	synchronized Reply file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return new Reply(200, mime(path), uploads.get(path));
		}
		Path f = IMG.resolve(path.substring(1)).normalize();
		if ((path.startsWith("/images/") || path.startsWith("/data/")) && f.startsWith(IMG) && Files.isRegularFile(f)) {
			return new Reply(200, mime(path), Files.readAllBytes(f));
		}
		JsonElement page = db.getAsJsonObject("pages").get(path);
		return page == null ? fail(404, "没有这个文件") : new Reply(200, "text/html; charset=utf-8", page.getAsString().getBytes(UTF_8));
	}

	static String mime(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
				: path.endsWith(".gif") ? "image/gif" : "application/octet-stream";
	}

	static Reply json(JsonElement e) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(UTF_8));
	}

	static Reply text(String s) {
		return new Reply(200, "text/plain; charset=utf-8", s.getBytes(UTF_8));
	}

	static Reply fail(int status, String msg) {
		Reply r = json(obj("error", msg));
		return new Reply(status, r.type, r.body);
	}

	// ---------------------------------------------------------------- 数据小工具

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			r.addProperty(k, s(o, k));
		}
		return r;
	}

	List<JsonObject> all(String table) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(table)) {
			r.add(e.getAsJsonObject());
		}
		return r;
	}

	JsonObject find(String table, String key, String value) {
		for (JsonObject o : all(table)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	void remove(String table, JsonObject o) {
		db.getAsJsonArray(table).asList().removeIf(e -> e == o);
	}

	String nextId(String table, String key) {
		long max = 0;
		for (JsonObject o : all(table)) {
			max = Math.max(max, Long.parseLong(s(o, key)));
		}
		return String.valueOf(max + 1);
	}

	JsonObject user(String id) {
		return find("users", "user_id", id);
	}

	JsonObject goodsById(String id) {
		return find("goods", "goods_id", id);
	}

	static long cents(String money) {
		return Math.round(Double.parseDouble(money) * 100);
	}

	static String money(long cents) {
		return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	String endTime(JsonObject o) {
		return String.valueOf(t0 + Long.parseLong(s(o, "ends_in")));
	}

	String brandName(JsonObject g) {
		return s(find("brands", "brand_id", s(g, "brand_id")), "brand_name");
	}

	/** 列表里一件商品: 各列表解析器要的键的并集 */
	JsonObject brief(JsonObject g) {
		JsonObject r = pick(g, "goods_id", "goods_name", "goods_thumb", "shop_price", "market_price", "click_count");
		r.addProperty("brand_name", brandName(g));
		return r;
	}

	/** 按 page (从 1 起) 和每页 size 取一页 */
	JsonArray page(List<JsonObject> goods, Req q, int size) {
		int page = Math.max(1, q.p("page").isEmpty() ? 1 : Integer.parseInt(q.p("page")));
		JsonArray r = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
			r.add(brief(goods.get(i)));
		}
		return r;
	}

	List<JsonObject> goodsOf(JsonArray ids) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement id : ids) {
			r.add(goodsById(id.getAsString()));
		}
		return r;
	}

	static Comparator<JsonObject> byPrice() {
		return Comparator.comparingLong(g -> cents(s(g, "shop_price")));
	}

	// ---------------------------------------------------------------- 首页, 商品, 分类, 活动

	JsonObject banner(JsonObject b) {
		JsonObject r = pick(b, "title", "ad_code", "url", "end_time", "ad_link", "type", "activity");
		r.addProperty("end_time", endTime(b));
		return r;
	}

	Reply index(Req q) {
		JsonObject r = new JsonObject();
		JsonArray banners = new JsonArray();
		for (JsonObject b : all("banners")) {
			banners.add(banner(b));
		}
		r.add("banner", banners);
		for (int i = 1; i <= 4; i++) {
			JsonObject sec = db.getAsJsonObject("home").getAsJsonObject("data" + i), out = new JsonObject();
			JsonArray images = new JsonArray(), goods = new JsonArray();
			for (JsonElement e : sec.getAsJsonArray("images")) {
				images.add(pick(e.getAsJsonObject(), "title", "ad_code", "url", "type", "activity"));
			}
			for (JsonElement e : sec.getAsJsonArray("goods")) {
				JsonObject g = brief(goodsById(s(e.getAsJsonObject(), "goods_id")));
				if (e.getAsJsonObject().has("ends_in")) { // data1 的倒计时要 end_time (秒)
					g.addProperty("start_time", String.valueOf(t0 - 86400));
					g.addProperty("end_time", endTime(e.getAsJsonObject()));
				}
				goods.add(g);
			}
			out.add("images", images);
			out.add("goods", goods);
			r.add("data" + i, out);
		}
		return json(r);
	}

	Reply goods(Req q) {
		JsonObject g = goodsById(q.p("id"));
		if (g == null) {
			return fail(404, "商品不存在");
		}
		JsonObject r = pick(g, "goods_id", "goods_name", "market_price", "shop_price", "goods_number", "goods_thumb",
				"goods_desc", "is_shipping");
		r.add("pictures", g.get("pictures"));
		r.add("comment", g.get("comment"));
		return json(r);
	}

	/** 分类的上级 (顶级分类答 "") */
	String parentOf(String catId) {
		for (JsonObject c : all("categories")) {
			for (JsonElement ch : c.getAsJsonArray("children")) {
				if (s(ch.getAsJsonObject(), "cat_id").equals(catId)) {
					return s(c, "cat_id");
				}
			}
		}
		return "";
	}

	/**
	 * 商品列表 (搜索/分类/品牌), 答顶层数组, 每页 10 件.
	 * keywords: 按空白分词, 每个词都要出现在商品名或品牌名里; cat_id: 该分类自己的和其子分类的商品;
	 * brand_id 或 brand: 品牌 id 或品牌名. order=1 按价格升序, 否则 (推荐) 按点击数降序.
	 */
	Reply list(Req q) {
		String kw = q.p("keywords").trim().toLowerCase(Locale.ROOT), cat = q.p("cat_id"), brand = q.p("brand_id", "brand");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject g : all("goods")) {
			String bn = brandName(g);
			boolean ok = true;
			for (String w : kw.isEmpty() ? new String[0] : kw.split("\\s+")) {
				ok &= s(g, "goods_name").toLowerCase(Locale.ROOT).contains(w) || bn.toLowerCase(Locale.ROOT).contains(w);
			}
			ok &= cat.isEmpty() || cat.equals(s(g, "cat_id")) || cat.equals(parentOf(s(g, "cat_id")));
			ok &= brand.isEmpty() || brand.equals(s(g, "brand_id")) || brand.equals(bn);
			if (ok) {
				found.add(g);
			}
		}
		found.sort(q.p("order").equals("1") ? byPrice()
				: Comparator.comparingLong((JsonObject g) -> Long.parseLong(s(g, "click_count"))).reversed());
		return json(page(found, q, 10));
	}

	Reply category(Req q) {
		JsonArray r = new JsonArray();
		for (JsonObject c : all("categories")) {
			JsonObject group = new JsonObject();
			JsonArray cat1 = new JsonArray(), children = new JsonArray();
			cat1.add(pick(c, "cat_id", "cat_name", "position_id", "ad_code"));
			for (JsonElement ch : c.getAsJsonArray("children")) {
				children.add(pick(ch.getAsJsonObject(), "cat_id", "cat_name"));
			}
			group.add("cat1", cat1);
			group.add("children", children);
			r.add(group);
		}
		return json(r);
	}

	/** 品牌街: 每个顶级分类一组, 带该分类的品牌 */
	Reply brand(Req q) {
		JsonArray r = new JsonArray();
		for (JsonObject c : all("categories")) {
			JsonObject group = new JsonObject();
			JsonArray cat = new JsonArray(), brands = new JsonArray();
			cat.add(pick(c, "cat_id", "cat_name"));
			for (JsonObject b : all("brands")) {
				if (s(b, "cat_id").equals(s(c, "cat_id"))) {
					brands.add(pick(b, "brand_id", "brand_name"));
				}
			}
			group.add("cat", cat);
			group.add("brand", brands);
			r.add(group);
		}
		return json(r);
	}

	/** 广告位商品列表: ad_id 选广告位 (没有则全部商品), order_by=asc|desc 按 shop_price 排, page/size 分页 */
	Reply advertList(Req q) {
		JsonObject ad = find("adverts", "ad_id", q.p("ad_id"));
		if (ad == null && !q.p("ad_id").isEmpty()) {
			return fail(404, "广告位不存在");
		}
		List<JsonObject> goods = ad == null ? all("goods") : goodsOf(ad.getAsJsonArray("goods"));
		if (q.p("order_by").equals("asc")) {
			goods.sort(byPrice());
		} else if (q.p("order_by").equals("desc")) {
			goods.sort(byPrice().reversed());
		}
		JsonObject r = new JsonObject();
		r.addProperty("brand_name", ad == null ? "全部商品" : s(ad, "title"));
		r.add("data", page(goods, q, q.p("size").isEmpty() ? 10 : Integer.parseInt(q.p("size"))));
		return json(r);
	}

	Reply shangou(Req q) {
		JsonArray r = new JsonArray();
		for (JsonObject f : all("flash_sales")) {
			JsonObject o = pick(f, "name", "title", "ad_code", "zk");
			o.addProperty("end_time", endTime(f));
			o.addProperty("link", "http://shop.example/json/advert.php?action=advert_list&size=10&sort=shop_price&ad_id=" + s(f, "ad_id"));
			r.add(o);
		}
		return json(r);
	}

	Reply zhiyou(Req q) {
		JsonObject zy = db.getAsJsonObject("zhiyou"), r = new JsonObject();
		JsonArray brands = new JsonArray(), goods = new JsonArray();
		for (JsonElement id : zy.getAsJsonArray("brands")) {
			brands.add(obj("ad_code", s(find("brands", "brand_id", id.getAsString()), "ad_code"),
					"link", "http://shop.example/json/index1.php?action=list&brand_id=" + id.getAsString()));
		}
		for (JsonObject g : goodsOf(zy.getAsJsonArray("goods"))) {
			goods.add(brief(g));
		}
		r.add("banner", zy.get("banner"));
		r.add("brand", brands);
		r.add("goods_list", goods);
		return json(r);
	}

	/** 新品: 全部商品, goods_id 大的 (新上架的) 在前, 按 page 每页 10 件 */
	Reply newGoods(Req q) {
		List<JsonObject> goods = all("goods");
		goods.sort(Comparator.comparingLong((JsonObject g) -> Long.parseLong(s(g, "goods_id"))).reversed());
		JsonObject r = new JsonObject();
		r.add("banner", db.getAsJsonObject("new").get("banner"));
		r.add("goods_list", page(goods, q, 10));
		return json(r);
	}

	Reply commentAdd(Req q) {
		JsonObject g = goodsById(q.p("goods_id")), u = user(q.p("user_id"));
		String content = q.p("contet", "content");
		if (g == null || u == null || content.isEmpty()) {
			return fail(400, "评论失败");
		}
		JsonObject c = obj("user_id", s(u, "user_id"), "user_name", s(u, "user_name"), "content", content,
				"comment_rank", "5", "add_time", now());
		g.getAsJsonArray("comment").asList().add(0, c);
		return json(c);
	}

	// ---------------------------------------------------------------- 用户

	Reply login(Req q) {
		JsonObject u = find("users", "user_name", q.p("username", "user_name"));
		boolean ok = u != null && s(u, "password").equals(q.p("password"));
		return json(ok ? pick(u, "user_id", "user_name") : new JsonObject()); // 失败: 200, 没有 user_id
	}

	Reply register(Req q) {
		String name = q.p("username", "user_name"), password = q.p("password"), email = q.p("email");
		if (name.isEmpty() || password.isEmpty()) {
			return json(obj("error", "用户名和密码不能为空"));
		}
		if (find("users", "user_name", name) != null) {
			return json(obj("error", "用户名已存在"));
		}
		if (!email.isEmpty() && find("users", "email", email) != null) {
			return json(obj("error", "邮箱已被注册"));
		}
		JsonObject u = obj("user_id", nextId("users", "user_id"), "user_name", name, "password", password,
				"nickname", name, "sex", "1", "birthday", "1990-01-01", "home_phone", "", "mobile_phone", "",
				"email", email, "user_carnember", "", "address_id", "0", "coins", "0.00");
		db.getAsJsonArray("users").add(u);
		return json(pick(u, "user_id", "user_name"));
	}

	Reply exist(String key, String value) {
		return json(obj("exist", !value.isEmpty() && find("users", key, value) != null ? "1" : "0"));
	}

	JsonObject userOut(JsonObject u) {
		return u == null ? new JsonObject() : pick(u, USER_KEYS); // 未知用户 (含 user_id=null): {}
	}

	/** 改资料: 空值不改; 生日收 birthYear.. 和 birthdayYear.. 两套名字; address_id 只收本人的地址 */
	Reply editInfo(Req q) {
		JsonObject u = user(q.p("user_id"));
		if (u == null) {
			return fail(400, "用户不存在");
		}
		for (String k : new String[] {"nickname", "sex", "home_phone", "mobile_phone", "email", "user_carnember"}) {
			if (!q.p(k).isEmpty()) {
				u.addProperty(k, q.p(k));
			}
		}
		String y = q.p("birthYear", "birthdayYear"), m = q.p("birthMonth", "birthdayMonth"), d = q.p("birthDay", "birthdayDay");
		if (!y.isEmpty() && !m.isEmpty() && !d.isEmpty()) {
			u.addProperty("birthday", String.format(Locale.ROOT, "%s-%02d-%02d", y, Integer.parseInt(m), Integer.parseInt(d)));
		}
		JsonObject a = find("addresses", "address_id", q.p("address_id"));
		if (a != null && s(a, "user_id").equals(s(u, "user_id"))) {
			u.addProperty("address_id", s(a, "address_id"));
		}
		return json(userOut(u));
	}

	Reply editPassword(Req q) {
		JsonObject u = user(q.p("user_id"));
		if (u == null || !s(u, "password").equals(q.p("old_password")) || q.p("new_password").isEmpty()) {
			return fail(400, "原密码错误");
		}
		u.addProperty("password", q.p("new_password"));
		return json(pick(u, "user_id", "user_name"));
	}

	// ---------------------------------------------------------------- 收货地址

	JsonArray addressesOf(String userId) {
		JsonArray r = new JsonArray();
		for (JsonObject a : all("addresses")) {
			if (s(a, "user_id").equals(userId)) {
				JsonObject o = pick(a, "address_id", "address_name", "user_id", "consignee", "email", "country", "province",
						"city", "district", "address", "zipcode", "tel", "mobile", "sign_building", "best_time", "carnumber");
				o.addProperty("province_name", s(find("regions", "region_id", s(a, "province")), "region_name"));
				o.addProperty("city_name", s(find("regions", "region_id", s(a, "city")), "region_name"));
				o.addProperty("district_name", s(find("regions", "region_id", s(a, "district")), "region_name"));
				r.add(o);
			}
		}
		return r;
	}

	/** 没有 address_id: 新建. 有 address_id: 改非空的字段. ischeckbox 非空时设为默认 (主人由地址找). 都答地址 id (纯文本). */
	Reply addressAdd(Req q) {
		JsonObject a;
		if (q.p("address_id").isEmpty()) {
			JsonObject u = user(q.p("user_id"));
			if (u == null || q.p("consignee").isEmpty() || q.p("address").isEmpty()) {
				return fail(400, "地址不完整");
			}
			a = obj("address_id", nextId("addresses", "address_id"), "user_id", s(u, "user_id"), "country", "1");
			db.getAsJsonArray("addresses").add(a);
		} else {
			a = find("addresses", "address_id", q.p("address_id"));
			if (a == null || !q.p("user_id").isEmpty() && !q.p("user_id").equals(s(a, "user_id"))) {
				return fail(404, "地址不存在");
			}
		}
		for (String k : ADDRESS_FIELDS) {
			if (!q.p(k).isEmpty() || !a.has(k)) {
				a.addProperty(k, q.p(k));
			}
		}
		if (!q.p("ischeckbox").isEmpty()) {
			user(s(a, "user_id")).addProperty("address_id", s(a, "address_id"));
		}
		return text(s(a, "address_id"));
	}

	Reply addressDel(Req q) {
		JsonObject a = find("addresses", "address_id", q.p("address_id")), u = user(q.p("user_id"));
		if (a == null || u == null || !s(a, "user_id").equals(s(u, "user_id"))) {
			return fail(404, "地址不存在");
		}
		remove("addresses", a);
		if (s(u, "address_id").equals(s(a, "address_id"))) {
			u.addProperty("address_id", "0");
		}
		return json(addressesOf(s(u, "user_id")));
	}

	// ---------------------------------------------------------------- 购物车

	JsonArray cartOf(String userId) {
		JsonArray r = new JsonArray();
		for (JsonObject c : all("cart")) {
			if (s(c, "user_id").equals(userId)) {
				JsonObject g = goodsById(s(c, "goods_id")), o = pick(c, "rec_id", "user_id", "goods_id", "goods_name",
						"goods_number", "shop_price", "market_price", "goods_thumb");
				for (String k : new String[] {"goods_name", "shop_price", "market_price", "goods_thumb"}) {
					o.addProperty(k, s(g, k));
				}
				r.add(o);
			}
		}
		return r;
	}

	JsonObject cartLine(String userId, String goodsId) {
		for (JsonObject c : all("cart")) {
			if (s(c, "user_id").equals(userId) && s(c, "goods_id").equals(goodsId)) {
				return c;
			}
		}
		return null;
	}

	/** list = {"0":{"goods_number":"1","goods_id":"12"},...}: 每件加进购物车 (已有则加数量), 不认识的商品跳过 */
	Reply cartAdd(Req q) {
		JsonObject u = user(q.p("user_id"));
		if (u == null) {
			return fail(400, "用户不存在");
		}
		String uid = s(u, "user_id");
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(q.p("list")).getAsJsonObject().entrySet()) {
			JsonObject it = e.getValue().getAsJsonObject();
			String gid = s(it, "goods_id");
			int n = Integer.parseInt(s(it, "goods_number"));
			JsonObject c = cartLine(uid, gid);
			if (goodsById(gid) == null || n <= 0) {
				continue;
			}
			if (c == null) {
				db.getAsJsonArray("cart").add(obj("rec_id", nextId("cart", "rec_id"), "user_id", uid, "goods_id", gid,
						"goods_number", String.valueOf(n)));
			} else {
				c.addProperty("goods_number", String.valueOf(Integer.parseInt(s(c, "goods_number")) + n));
			}
		}
		return json(cartOf(uid));
	}

	/** goods_number 是新的数量 (0 的行留着, 像 app 一样); 行由 rec_id 找, 没有 rec_id 时由 user_id + goods_id 找 */
	Reply cartUp(Req q) {
		JsonObject c = q.p("rec_id").isEmpty() ? cartLine(q.p("user_id"), q.p("goods_id")) : find("cart", "rec_id", q.p("rec_id"));
		int n = Integer.parseInt(q.p("goods_number"));
		if (c == null || !s(c, "user_id").equals(q.p("user_id")) || n < 0) {
			return fail(404, "购物车里没有这件商品");
		}
		c.addProperty("goods_number", String.valueOf(n));
		return json(cartOf(s(c, "user_id")));
	}

	/** rec_id = {"0":"12","1":"13"} */
	Reply cartDel(Req q) {
		Set<String> ids = new HashSet<String>();
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(q.p("rec_id")).getAsJsonObject().entrySet()) {
			ids.add(e.getValue().getAsString());
		}
		String uid = q.p("user_id");
		db.getAsJsonArray("cart").asList().removeIf(e -> s(e.getAsJsonObject(), "user_id").equals(uid)
				&& ids.contains(s(e.getAsJsonObject(), "rec_id")));
		return json(cartOf(uid));
	}

	// ---------------------------------------------------------------- 订单与支付

	/** 运费 (分): 每种不包邮 (is_shipping != 1) 的商品 10 元, 包邮的商品不收 */
	long fee(List<String> goodsIds) {
		long fee = 0;
		for (String id : new HashSet<String>(goodsIds)) {
			JsonObject g = goodsById(id);
			if (g != null && !s(g, "is_shipping").equals("1")) {
				fee += 1000;
			}
		}
		return fee;
	}

	long amount(JsonObject order) {
		long sum = cents(s(order, "shipping_fee"));
		for (JsonElement e : order.getAsJsonArray("goods")) {
			sum += cents(s(e.getAsJsonObject(), "goods_price")) * Long.parseLong(s(e.getAsJsonObject(), "goods_number"));
		}
		return sum;
	}

	/** 下单: 地址须是本人的, 配送和支付方式须存在; 价格和运费由服务器按数据算. lines: {goods_id, goods_number} */
	Reply newOrder(JsonObject u, String addressId, String shippingId, String payId, String toBuyer, List<String[]> lines) {
		JsonObject a = find("addresses", "address_id", addressId);
		if (u == null || a == null || !s(a, "user_id").equals(s(u, "user_id")) || lines.isEmpty()
				|| find("shipping_methods", "shipping_id", shippingId) == null || find("pay_methods", "pay_id", payId) == null) {
			return fail(400, "订单信息不完整");
		}
		JsonArray goods = new JsonArray();
		List<String> ids = new ArrayList<String>();
		for (String[] l : lines) {
			goods.add(obj("goods_id", l[0], "goods_number", l[1], "goods_price", s(goodsById(l[0]), "shop_price")));
			ids.add(l[0]);
		}
		String id = nextId("orders", "order_id");
		String sn = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%05d", Long.parseLong(id));
		JsonObject o = obj("order_id", id, "order_sn", sn, "user_id", s(u, "user_id"), "add_time", now(), "state", "unpaid",
				"address_id", addressId, "shipping_id", shippingId, "pay_id", payId, "to_buyer", toBuyer, "shipping_fee", money(fee(ids)));
		o.add("goods", goods);
		db.getAsJsonArray("orders").add(o);
		return json(obj("order_sn", sn, "pay_status", STATES.get("unpaid")[3]));
	}

	/** 商品页直接购买: goods_id x goods_num (不经购物车) */
	Reply done2(Req q) {
		List<String[]> lines = new ArrayList<String[]>();
		int n = Integer.parseInt(q.p("goods_num").isEmpty() ? "1" : q.p("goods_num"));
		if (goodsById(q.p("goods_id")) != null && n > 0) {
			lines.add(new String[] {q.p("goods_id"), String.valueOf(n)});
		}
		return newOrder(user(q.p("user_id")), q.p("address_id"), q.p("shipping_id"), q.p("pay_id"), q.p("to_buyer"), lines);
	}

	/** 购物车下单: order = {"user_id","address_id","cat_id":{"0":"<rec_id>",..},"shipping_id","pay_id","to_buyer",..}; 下单的行移出购物车 */
	Reply doneA(Req q) {
		JsonObject order = JsonParser.parseString(q.p("order")).getAsJsonObject();
		JsonObject u = user(s(order, "user_id"));
		List<String[]> lines = new ArrayList<String[]>();
		List<JsonObject> taken = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonElement> e : order.getAsJsonObject("cat_id").entrySet()) {
			JsonObject c = find("cart", "rec_id", e.getValue().getAsString());
			if (c != null && s(c, "user_id").equals(s(u, "user_id")) && Integer.parseInt(s(c, "goods_number")) > 0) {
				lines.add(new String[] {s(c, "goods_id"), s(c, "goods_number")});
				taken.add(c);
			}
		}
		Reply r = newOrder(u, s(order, "address_id"), s(order, "shipping_id"), s(order, "pay_id"), s(order, "to_buyer"), lines);
		if (r.status == 200) {
			for (JsonObject c : taken) {
				remove("cart", c);
			}
		}
		return r;
	}

	/** 积分支付 (pay_id 4): 从用户 coins 扣订单金额, 订单变为已付款未发货; 积分不够答 400. 别的支付方式不在这里付. */
	Reply pay(Req q) {
		JsonObject o = find("orders", "order_sn", q.p("order_sn"));
		if (o == null) {
			return fail(404, "订单不存在");
		}
		if (!s(o, "state").equals("unpaid")) {
			return fail(400, "订单已付款");
		}
		if (!q.p("pay_id").equals("4")) {
			return fail(400, "该支付方式不能在此付款");
		}
		JsonObject u = user(s(o, "user_id"));
		long coins = cents(s(u, "coins")), amount = amount(o);
		if (coins < amount) {
			return fail(400, "积分不足");
		}
		u.addProperty("coins", money(coins - amount));
		o.addProperty("state", "paid");
		o.addProperty("pay_id", "4");
		return json(obj("order_sn", s(o, "order_sn"), "pay_status", STATES.get("paid")[3]));
	}

	JsonObject orderOut(JsonObject o) {
		String[] st = STATES.get(s(o, "state"));
		JsonObject r = pick(o, "order_id", "order_sn");
		r.addProperty("order_time", s(o, "add_time"));
		r.addProperty("order_status", st[0]);
		r.addProperty("shipping_status", st[2]);
		r.addProperty("pay_status", st[3]);
		r.addProperty("order_status2", st[1]);
		r.addProperty("total_fee", "￥" + money(amount(o)));
		r.addProperty("handler", st[4]);
		JsonArray list = new JsonArray();
		long count = 0;
		for (JsonElement e : o.getAsJsonArray("goods")) {
			JsonObject l = e.getAsJsonObject(), g = goodsById(s(l, "goods_id"));
			long n = Long.parseLong(s(l, "goods_number"));
			list.add(obj("goods_number", s(l, "goods_number"), "goods_name", s(g, "goods_name"), "goods_thumb", s(g, "goods_thumb"),
					"goods_price", s(l, "goods_price"), "goods_id", s(g, "goods_id"),
					"brand_name", brandName(g),
					"gtot_money", money(cents(s(l, "goods_price")) * n)));
			count += n;
		}
		r.add("goodslist", list);
		r.addProperty("opsst", st[5]);
		r.addProperty("goodscount", String.valueOf(count));
		return r;
	}

	/** 用户的订单, 新的在前 */
	Reply orders(Req q) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject o : all("orders")) {
			if (s(o, "user_id").equals(q.p("user_id"))) {
				mine.add(o);
			}
		}
		mine.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "order_id"))).reversed());
		JsonArray r = new JsonArray();
		for (JsonObject o : mine) {
			r.add(orderOut(o));
		}
		return json(r);
	}

	Reply orderInfo(Req q) {
		JsonObject o = q.p("order_id").isEmpty() ? find("orders", "order_sn", q.p("order_sn")) : find("orders", "order_id", q.p("order_id"));
		return json(o == null || !s(o, "user_id").equals(q.p("user_id")) ? new JsonObject() : orderOut(o));
	}

	/**
	 * 上传 (multipart): 留下第一个文件, 答它的路径 /data/feedbackimg/<名字> (纯文本), 之后在该路径原样送回.
	 * 头像: 带 user_id 字段, 或文件名已是 <userId>uploadHeadImage.png 时, 存为 <userId>uploadHeadImage.png.
	 */
	Reply images(Req q) {
		if (q.files.isEmpty()) {
			return fail(400, "没有文件");
		}
		Req.Part f = q.files.get(0);
		String base = Paths.get(f.filename.replace('\\', '/')).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
		String name = !q.p("user_id").isEmpty() ? q.p("user_id") + "uploadHeadImage.png"
				: base.matches("\\d+uploadHeadImage\\.png") ? base : (uploads.size() + 1) + "_" + base;
		uploads.put("/data/feedbackimg/" + name, f.data);
		return text("/data/feedbackimg/" + name);
	}

	/** 退换货申请 / 留言: 记下 user_id, user_name, order_id, msg_content, upload */
	Reply message(Req q) {
		JsonObject u = user(q.p("user_id")), o = find("orders", "order_id", q.p("order_id"));
		if (u == null || !q.p("order_id").isEmpty() && (o == null || !s(o, "user_id").equals(s(u, "user_id")))) {
			return fail(400, "用户或订单不存在");
		}
		JsonObject m = obj("msg_id", nextId("messages", "msg_id"), "user_id", s(u, "user_id"), "user_name", q.p("user_name"),
				"order_id", q.p("order_id"), "msg_content", q.p("msg_content"), "upload", q.p("upload"), "add_time", now());
		db.getAsJsonArray("messages").add(m);
		return json(m);
	}

	/** 没有 region_id: 省; 有: 它的下级 */
	Reply regions(Req q) {
		String parent = q.p("region_id").isEmpty() ? "1" : q.p("region_id");
		JsonArray r = new JsonArray();
		for (JsonObject o : all("regions")) {
			if (s(o, "parent_id").equals(parent)) {
				r.add(pick(o, "region_id", "region_name", "parent_id", "region_type"));
			}
		}
		return json(r);
	}
}
