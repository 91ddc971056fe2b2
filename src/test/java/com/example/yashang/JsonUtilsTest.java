/*
 * Checks how the JsonUtils parsers handle well-formed input and input that lacks a required key,
 * covering order lists, product detail, user profile, home sections and list screens. Fixtures are
 * written with single quotes and passed through j, which turns each one into a double quote to
 * make valid JSON. The order and home-section parsers keep the items parsed before the first bad
 * one, and drop that item and all items after it. Single-object parsers return null instead. Null,
 * malformed or wrongly shaped input gives an empty list or null, and no exception.
 */
package com.example.yashang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.yashang.classify.Classify;
import com.example.yashang.home.Goods;
import com.example.yashang.home.Images;
import com.example.yashang.main.Good;
import com.example.yashang.main.GoodList;
import com.example.yashang.my.DingDan;
import com.example.yashang.my.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** JsonUtils 的解析规则: 缺少必需键时各解析器的结果. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class JsonUtilsTest {

	/**
	 * One goods line inside an order's goodslist. The order tests rename gtot_money in a copy of
	 * it to make that line invalid.
	 */
	private static final String LINE = "{'goods_number':'2','goods_name':'面霜','goods_thumb':'t.jpg','goods_price':'4.50',"
			+ "'goods_id':'7','brand_name':'b','gtot_money':'9.00'}";
	/**
	 * Keys that follow goodslist in an order. Leaving out goodscount makes the order invalid.
	 */
	private static final String TAIL = ",'opsst':'o','goodscount':'2'";
	/**
	 * Eight of the ten profile keys. user_id and address_id are added per case so that either can
	 * be left out. home_phone is empty and is still accepted.
	 */
	private static final String USER = "'user_name':'test','nickname':'n','sex':'1','birthday':'1990-1-1','home_phone':'',"
			+ "'mobile_phone':'138','email':'a@b.c','user_carnember':'c'";
	private static final String GOOD = "'goods_id':'3','goods_name':'面霜','market_price':'120.00','shop_price':'99.00',"
			+ "'goods_number':'5','goods_thumb':'t.jpg','goods_desc':'d','is_shipping':'0'";

	/**
	 * An apostrophe inside a value would also become a quote, so fixture values must not contain
	 * one.
	 */
	private static String j(String s) {
		return s.replace('\'', '"');
	}

	/**
	 * The goodslist array holds whatever lines are passed, so two comma-joined LINE copies give an
	 * order with two goods. The tail is inserted verbatim just before the closing brace.
	 */
	private static String order(String id, String line, String tail) {
		return "{'order_id':'" + id + "','order_sn':'sn" + id + "','order_time':'t','order_status':'已确认,未付款,未发货',"
				+ "'shipping_status':'0','pay_status':'0','order_status2':'s','total_fee':'￥9.00','handler':'h',"
				+ "'goodslist':[" + line + "]" + tail + "}";
	}

	/**
	 * Joins order ids with spaces. trim drops the last space, so an empty list gives "".
	 */
	private static String ids(List<DingDan> orders) {
		StringBuilder b = new StringBuilder();
		for (DingDan d : orders) {
			b.append(d.getOrderId()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void ordersAreKeptOnlyUpToTheFirstBadOrder() {
		// Both orders are valid, so the ids are "1 2" and the second order holds two goods lines.
		List<DingDan> all = JsonUtils.getDingDan(j("[" + order("1", LINE, TAIL) + "," + order("2", LINE + "," + LINE, TAIL) + "]"));
		assertEquals("1 2", ids(all));
		assertEquals(2, all.get(1).getGoodslists().size());
		assertEquals("7", all.get(0).getGoodslists().get(0).getGoodsId());
		assertEquals("￥9.00", all.get(0).getTotalFee());
		String noCount = order("2", LINE, ",'opsst':'o'");
		// Order 2 lacks goodscount, so parsing stops there. Order 3 is valid but is dropped as
		// well, leaving only "1".
		assertEquals("1", ids(JsonUtils.getDingDan(j("[" + order("1", LINE, TAIL) + "," + noCount + "," + order("3", LINE, TAIL) + "]"))));
		String badLine = order("2", LINE.replace("gtot_money", "money"), TAIL);
		assertEquals("1", ids(JsonUtils.getDingDan(j("[" + order("1", LINE, TAIL) + "," + badLine + "," + order("3", LINE, TAIL) + "]"))));
		// When the first order is bad, nothing is kept.
		assertEquals("", ids(JsonUtils.getDingDan(j("[" + noCount + "," + order("3", LINE, TAIL) + "]"))));
		// An object in place of an array gives an empty list.
		assertTrue(JsonUtils.getDingDan(j("{'error':'x'}")).isEmpty());
	}

	@Test
	public void productNeedsBothPicturesAndCommentArrays() {
		String pictures = ",'pictures':[{'img_id':'1','img_url':'a.jpg','thumb_url':'a_t.jpg','img_desc':''}]";
		String comment = ",'comment':[{'user_id':'1001','user_name':'test','content':'好','comment_rank':'5','add_time':'t'}]";
		Good good = JsonUtils.getGood(j("{" + GOOD + pictures + comment + "}"));
		assertEquals("99.00", good.getShopPrice());
		assertEquals("120.00", good.getMarketPrice());
		assertEquals("a.jpg", good.getPictures().get(0).getImgUrl());
		assertEquals("好", good.getComments().get(0).getContent());
		// Empty pictures and comment arrays are enough. Only a missing array makes the product
		// null.
		assertTrue(JsonUtils.getGood(j("{" + GOOD + ",'pictures':[],'comment':[]}")).getComments().isEmpty());
		assertNull(JsonUtils.getGood(j("{" + GOOD + comment + "}")));
		assertNull(JsonUtils.getGood(j("{" + GOOD + pictures + "}")));
		// Renaming goods_desc also gives null, so that key is required too.
		assertNull(JsonUtils.getGood(j("{" + GOOD.replace("'goods_desc'", "'desc'") + pictures + comment + "}")));
	}

	@Test
	public void profileNeedsAllTenKeysElseLoginIsRefused() {
		// Here user_id is a JSON number, yet it is read back as the string "1001".
		UserInfo user = JsonUtils.getUserInfo(j("{'user_id':1001," + USER + ",'address_id':'3'}"));
		assertEquals("1001", user.getUserId());
		assertEquals("3", user.getAddressId());
		// The same profile without address_id shows that one missing key refuses the whole
		// profile.
		assertNull(JsonUtils.getUserInfo(j("{'user_id':'1001'," + USER + "}")));
		assertNull(JsonUtils.getUserInfo("{}"));
		assertNull(JsonUtils.getUserInfo("not json"));
	}

	@Test
	public void homeSectionsStopAtTheFirstItemMissingARequiredKey() {
		String img = "{'title':'t%s','ad_code':'a.jpg','url':'u','activity':'1'}";
		String good = "{'goods_id':'%s','goods_name':'n','goods_thumb':'t.jpg','shop_price':'9.00','end_time':'100'}";
		// Each section has three items, and the second lacks a key: url in images, shop_price in
		// goods. So only the first item survives in each section.
		String home = "{'data2':{'images':[" + String.format(img, 1) + "," + String.format(img, 2).replace("'url':'u',", "")
				+ "," + String.format(img, 3) + "]},'data1':{'goods':[" + String.format(good, 1) + ","
				+ String.format(good, 2).replace(",'shop_price':'9.00'", "") + "," + String.format(good, 3) + "]}}";
		// The second argument selects the dataN object, so 2 reads data2.images.
		List<Images> images = JsonUtils.getImages(j(home), 2);
		assertEquals(1, images.size());
		assertEquals("t1", images.get(0).getTitle());
		List<Goods> goods = JsonUtils.getGoods(j(home), 1);
		assertEquals(1, goods.size());
		assertNull(goods.get(0).getMarketPrice());
		assertEquals("100", goods.get(0).getEndTime());
		// There is no data3 and no banner key, so both calls give empty lists.
		assertTrue(JsonUtils.getGoods(j(home), 3).isEmpty());
		assertTrue(JsonUtils.getBanners(j(home)).isEmpty());
		// A banner with only ad_code is accepted, and its type is left null.
		assertNull(JsonUtils.getBanners(j("{'banner':[{'ad_code':'b.jpg'}]}")).get(0).getType());
	}

	@Test
	public void listScreensReadTheirOwnShapes() {
		List<GoodList> list = JsonUtils.getGoodList(j("{'data':[{'goods_id':'1','goods_name':'n','goods_thumb':'t.jpg',"
				+ "'click_count':'8','shop_price':'9.00','brand_name':'b'}]}"));
		assertEquals("t.jpg", list.get(0).getGoodsThumb());
		assertEquals("8", list.get(0).getClickCount());
		// market_price is absent from the data row, so it stays null.
		assertNull(list.get(0).getMarketPrice());
		assertTrue(JsonUtils.getGoodList("[]").isEmpty());
		assertTrue(JsonUtils.getGoodsSearch(null).isEmpty());
		assertTrue(JsonUtils.getBanners(null).isEmpty());
		assertTrue(JsonUtils.getClassifyGoodList(null).isEmpty());
		assertTrue(JsonUtils.getGoodsShanGou(null).isEmpty());
		assertNull(JsonUtils.getGood(null));
		assertNull(JsonUtils.getUserInfo(null));
		assertTrue(JsonUtils.getGouWu(j("{'error':'x'}")).isEmpty());
		// Two category groups. The second has empty cat1 and children arrays, which give empty
		// lists and do not cause the group to be rejected.
		List<Classify> groups = JsonUtils.getClassifys(j("[{'cat1':[{'cat_id':'1','cat_name':'a','position_id':'p','ad_code':'c'}],"
				+ "'children':[{'cat_id':'11','cat_name':'aa'},{'cat_id':'12','cat_name':'ab'}]},{'cat1':[],'children':[]}]"));
		assertEquals(2, groups.get(0).getChildrens().size());
		assertTrue(groups.get(1).getChildrens().isEmpty());
		assertTrue(groups.get(1).getCat1s().isEmpty());
	}
}
