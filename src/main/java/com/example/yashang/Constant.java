/*
 * Holds the app's fixed strings in three nested groups: the database file name and the column
 * names of the favourites, cart and history tables; payment account values; and server request
 * addresses. Nothing here has behaviour. Other code reads these fields directly, so changing a
 * column name or an address here changes every query or request built from it.
 */
package com.example.yashang;

public class Constant {

	/**
	 * 数据库各表字段名常量表
	 */

	public static class DB {



		// 收藏夹表 国外专区

		public static final Integer DB_VERSION = 1; // 版本

		/**
		 * Name of the database file.
		 */
		public static final String DB_NAME = "shangyagou_db.db"; // 数据库名

		/**
		 * Favourites table. Its columns share plain names such as ID or GOODSID with the cart and
		 * history tables, so the constants differ only by their prefix.
		 */
		public static final String SHOUCANG_TABLE_NAME = "SHOUCANG";

		/**
		 * Every table uses the same primary key column name, ID.
		 */
		public static final String SHOUCANG_PK_ID = "ID";

		public static final String SHOUCANG_USERID = "USERID"; // 用户名

		public static final String SHOUCANG_GOODSID = "GOODSID"; // 商品ID

		public static final String SHOUCANG_GOODSNAME = "GOODSNAME"; // 商品名称

		public static final String SHOUCANG_GOODSTHUMB = "GOODSTHUMB"; // 商品图片

		public static final String SHOUCANG_MARKETPRICE = "MARKETPRICE"; // 市场价格

		public static final String SHOUCANG_SHOPPRICE = "SHOPPRICE"; // 店铺价格

		/**
		 * Here GOODSNUMBER holds the item's code, but the cart table uses the same column name for
		 * a quantity, so values read from the two tables do not mean the same thing.
		 */
		public static final String SHOUCANG_GOODSNUMBER = "GOODSNUMBER"; // 商品货号

		public static final String SHOUCANG_ISSHOUCANG = "ISSHOUCANG"; // 是否收藏


		// 购物车表 国内专区

		public static final String GOUWU_TABLE_NAME = "GOUWU";

		/**
		 * Cart table. Unlike favourites it has no favourite flag, but it adds a RECID column and a
		 * selection flag named ISSECLECT.
		 */
		public static final String GOUWU_PK_ID = "ID";

		public static final String GOUWU_USERID = "USERID"; // 用户id

		public static final String GOUWU_RECID = "RECID"; // 标识符 recid

		public static final String GOUWU_GOODSID = "GOODSID"; // 商品ID

		public static final String GOUWU_GOODSNAME = "GOODSNAME"; // 商品名称

		public static final String GOUWU_GOODSTHUMB = "GOODSTHUMB"; // 商品图片

		public static final String GOUWU_MARKETPRICE = "MARKETPRICE"; // 市场价格

		public static final String GOUWU_SHOPPRICE = "SHOPPRICE"; // 店铺价格

		public static final String GOUWU_GOODSNUMBER = "GOODSNUMBER"; // 商品数量

		public static final String GOUWU_ISSECLECT = "ISSECLECT"; // 商品选中

		// 历史记录表

		public static final String LISHI_TABLE_NAME = "LISHI";

		/**
		 * History table. Unlike the other two tables it defines no user column.
		 */
		public static final String LISHI_PK_ID = "ID";

		public static final String LISHI_GOODSID = "GOODSID"; // 商品ID

		public static final String LISHI_GOODSNAME = "GOODSNAME"; // 商品名称

		public static final String LISHI_GOODSTHUMB = "GOODSTHUMB"; // 商品图片

		public static final String LISHI_MARKETPRICE = "MARKETPRICE"; // 市场价格

		public static final String LISHI_SHOPPRICE = "SHOPPRICE"; // 店铺价格

		public static final String LISHI_GOODSNUMBER = "GOODSNUMBER"; // 商品货号

		public static final String LISHI_ISSHOUCANG = "ISSHOUCANG"; // 是否收藏

	}



	/**
	 * Payment account values, labelled by their comments as application id, merchant number and
	 * key.
	 */
	public static class Pay {

		public final static String APP_ID = "YOUR_APP_ID"; // 账号APPID

		public final static String MCH_ID = "YOUR_MCH_ID"; // 商户号

		public final static String API_KEY = "YOUR_API_KEY"; // 密钥

	}

	/**
	 * Addresses ending in "=" are prefixes that need a value appended; for example, URL_GOOD
	 * followed by 42 requests the goods detail with id=42.
	 */
	public static class Internet {

		// 我的商约商品网络请求链接

		public static final String URL_LOGIN = "https://shop.example/json/user.php?action=login"; // 登录

		public static final String URL_REGISTER = "https://shop.example/json/user.php?action=register";// 注册

		/**
		 * The email is appended directly after email=, so characters with a special meaning in a
		 * query string, such as + or &, must be percent-encoded first.
		 */
		public static final String URL_EMAIL = "http://shop.example/json/user.php?action=email&email="; // 邮箱验证

		public static final String URL_USERNAME = "http://shop.example/json/user.php?action=username&user_name="; // 用户名检测

		public static final String URL_HOME = "http://shop.example/json/index1.php?action=index"; // 主页商品信息

		public static final String URL_GOOD = "http://shop.example/json/index1.php?action=goods&id=";//商品详情信息

		/**
		 * This address already fixes the first page, so other pages cannot be reached by appending
		 * a value.
		 */
		public static final String URL_SHANGXIN = "http://shop.example/json/huodong.php?action=new&page=1&asc";// 新品上线

		public static final String URL_SEARCH = "http://shop.example/json/index1.php?action=get_keywords";// 搜索关键词

		public static final String URL_SEARCH_GOODS = "http://shop.example/json/index1.php?action=list&keywords="; // 搜索商品

		/**
		 * Image address prefixes: a relative image file path is appended to form the full address.
		 */
		public static final String URL_IMAGE = "http://shop.example/data/afficheimg/"; // 轮播图图片前缀

		public static final String URL_GOODS = "http://shop.example/images/"; // 商品图片前缀

		public static final String URL_CHANGE_PASSWORD = "https://shop.example/json/user.php?action=edit_password";// 修改密码

		// 分类商品网络请求链接

		public static final String URL_CLASSIFY_BRAND = "http://shop.example/json/index_sy.php?action=brand";// 品牌街

		public static final String URL_CLASSIFY_CLASSIFY = "http://shop.example/json/index.php?action=category";// 分类列表

		/**
		 * A category id appended here lists the goods in that category.
		 */
		public static final String URL_CLASSIFY_GOOD = "http://shop.example/json/index1.php?action=list&cat_id=";// 分类商品列表

		public static final String URL_SHANGOU = "http://shop.example/json/huodong.php?action=shangou2";// 当日商购

		// 购物车网络请求链接

		public static final String URL_GOUWU = "http://shop.example/json/user.php?action=cart&user_id="; // 购物车内容

		public static final String URL_GOUWUUPUP = "http://shop.example/json/user.php?action=cart_up"; // 购物车商品数量修改

		public static final String URL_GOUWUUPDEl = "http://shop.example/json/user.php?action=cart_del2"; // 购物车商品删除

		public static final String URL_GOUWUUPDATE = "http://shop.example/json/user.php?action=cart_add2"; // 购物车商品添加

		// 收货地址网络请求链接

		public static final String URL_ADDRESS = "http://shop.example/json/user.php?action=address&user_id="; // 收货地址内容

		public static final String URL_ADDRESS_ADD = "http://shop.example/json/user.php?action=address_add"; // 新收货地址添加

		public static final String URL_ADDRESS_DEL = "http://shop.example/json/user.php?action=address_del"; // 收货地址删除

		// 订单网络请求链接

		public static final String URL_PAYLIST = "http://shop.example/json/order.php?action=pay_list"; // 获取支付方式列表

		public static final String URL_SHIPPING = "http://shop.example/json/order.php?action=shipping"; // 获取运输方式

		public static final String URL_FEE = "http://shop.example/json/order.php?action=shipping_fee"; // 运费计算

		public static final String URL_MIANSHUI = "http://shop.example/json/huodong.php?action=zhiyou";// 免税攻略

		// 区域网络请求链接

		public static final String URL_REGION = "http://shop.example/json/region.php?action=list"; // 获取部分区域地址列表

		/**
		 * A region id appended here lists the cities under that region.
		 */
		public static final String URL_REGION_CITY = "http://shop.example/json/region.php?action=list&region_id="; // 获取区域下的市

		// 支付网络请求链接

		public static final String URL_PAY_JIFEN = "https://shop.example/json/order.php?action=pay"; // 用积分、余额、积分加余额、微信支付方式支付

		public static final String URL_GOUWAI = "http://shop.example/json/order.php?action=done_a"; // 购物车下单

		public static final String URL_GOUWAI2 = "http://shop.example/json/order.php?action=done2"; // 详情下单

		// 评论网络请求链接

		public static final String URL_ADD_COMMENT = "http://shop.example/json/index.php?action=comment_add"; // 添加评论接口

		// 用户中心网络请求链接

		public static final String URL_INFO = "http://shop.example/json/user.php?action=info&user_id="; // 个人资料接口

		public static final String URL_YUE = "http://shop.example/json/user.php?action=coins&user_id="; // 获取用户账户余额

		public static final String URL_DINGDAN = "http://shop.example/json/order.php?action=orders&user_id=";// 获取我的所有订单

		public static final String URL_EDITOR_IMAGE = "http://shop.example/json/order.php?action=images";// 编辑用户头像

		public static final String URL_DING_DETAIL = "http://shop.example/json/order.php?action=order_info&order_id=&user_id="; // 获取订单详情

		public static final String URL_EDITOR = "https://shop.example/json/user.php?action=edit_info";// 编辑用户资料

		/**
		 * The query already fixes a page size of 10 and sorts by shop_price.
		 */
		public static final String URL_GOODLIST = "http://shop.example/json/advert.php?action=advert_list&size=10&sort=shop_price";// 获取图片列表

		/**
		 * Per its label, this prefix is joined with URL_HEADPICTURE_BOTTOM to give the avatar
		 * address ending in "uploadHeadImage.png".
		 */
		public static final String URL_HEADPICTURE_TOP = "http://shop.example/data/feedbackimg/";// 获取个人头像

		public static final String URL_HEADPICTURE_BOTTOM = "uploadHeadImage.png";//拼接头像传给服务器
	}

}
