/*
 * Turns JSON text into lists or single instances of the app's model classes, one static method per
 * response shape. Each method parses its string with org.json, reads fixed keys and passes the
 * values to a model constructor. Some methods expect an object that holds an array under a named
 * key, and others expect a top-level array. No method shares state with another, so they can be
 * called in any order. The list methods fill one list and return it even after a JSONException, so
 * the caller gets whatever entries were finished before the failure. Single-object methods return
 * null instead, and every error is printed rather than rethrown.
 */
package com.example.yashang;

import com.example.yashang.classify.BrandBrand;
import com.example.yashang.classify.Cat;
import com.example.yashang.classify.Cat1;
import com.example.yashang.classify.Classify;
import com.example.yashang.classify.ClassifyChildren;
import com.example.yashang.home.Banners;
import com.example.yashang.home.Goods;
import com.example.yashang.home.Images;
import com.example.yashang.home.Search;
import com.example.yashang.home.mianshui.Brand;
import com.example.yashang.home.mianshui.GoodsList;
import com.example.yashang.home.shangou.ShanGouGoods;
import com.example.yashang.main.Comment;
import com.example.yashang.main.Good;
import com.example.yashang.main.GoodList;
import com.example.yashang.main.Pay;
import com.example.yashang.main.Picture;
import com.example.yashang.main.Shipping;
import com.example.yashang.my.Address;
import com.example.yashang.my.DingDan;
import com.example.yashang.my.MyGoodslist;
import com.example.yashang.my.Region;
import com.example.yashang.my.UserInfo;
import com.example.yashang.statement.GouWu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields, so each call parses its input from scratch and
 * nothing is cached between calls.
 */
public class JsonUtils {

	// 解析商城首页多个banner
	public static List<Banners> getBanners(String jsonData) {
		// Expects an object whose "banner" key holds an array, and makes one Banners per element.
		// A null argument skips parsing and returns the empty list. If "banner" is missing,
		// getJSONArray throws and the empty list is returned.
		List<Banners> bannerss = new ArrayList<Banners>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONArray banner = data.getJSONArray("banner");
				for (int i = 0; i < banner.length(); i++) {
					JSONObject o = banner.getJSONObject(i);
					String title = null;
					// Each banner field is guarded by has(), so a missing key leaves that argument
					// null instead of throwing and aborting the rest of the array.
					if (o.has("title")) {
						title = o.getString("title");
					}
					String adCode = null;
					if (o.has("ad_code")) {
						adCode = o.getString("ad_code");
					}
					String url = null;
					if (o.has("url")) {
						url = o.getString("url");
					}
					String endTime = null;
					if (o.has("end_time")) {
						endTime = o.getString("end_time");
					}
					String adLink = null;
					if (o.has("ad_link")) {
						adLink = o.getString("ad_link");
					}
					String type = null;
					if (o.has("type")) {
						type = o.getString("type");
					}
					String activity = null;
					if (o.has("activity")) {
						activity = o.getString("activity");
					}
					Banners banners = new Banners(title, adCode, url, endTime,
							adLink, type, activity);
					bannerss.add(banners);
				}
				// This return and the one after the catch hand back the same list object, so a
				// failure part-way through still returns the banners already added.
				return bannerss;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bannerss;
	}

	// 解析商城首页多个热门搜索
	public static List<Search> getSearch(String jsonData) {
		// Expects a top-level array. optString does not throw, so the only JSONException can come
		// from parsing the array itself. The result therefore holds either every entry or none.
		List<Search> searchs = new ArrayList<Search>();
		try {
			if (jsonData != null) {
				JSONArray texts = new JSONArray(jsonData);
				for (int i = 0; i < texts.length(); i++) {
					Search search = new Search(texts.optString(i));
					searchs.add(search);
				}
				return searchs;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return searchs;
	}

	// 解析商城首页多个images
	public static List<Images> getImages(String jsonData, int which) {
		// The caller picks one of four blocks with which; the same string is normally parsed once
		// per block wanted.
		List<Images> imagess = new ArrayList<Images>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONObject datas = null;
				// which values 1 to 4 select "data1" to "data4". Any other value leaves datas
				// null, and the method returns an empty list without reading anything. If the
				// selected key is absent, getJSONObject throws and the list also comes back empty.
				switch (which) {
				case 1:
					datas = data.getJSONObject("data1");
					break;
				case 2:
					datas = data.getJSONObject("data2");
					break;
				case 3:
					datas = data.getJSONObject("data3");
					break;
				case 4:
					datas = data.getJSONObject("data4");
					break;

				default:
					break;
				}
				if (datas != null) {

					// Unlike banners, title, ad_code, url and activity are read without has(). One
					// image missing any of them ends the loop, so with four images where the third
					// lacks "url", the list holds only the first two.
					JSONArray images = datas.getJSONArray("images");
					for (int i = 0; i < images.length(); i++) {
						JSONObject o = images.getJSONObject(i);
						String title = o.getString("title");
						String adCode = o.getString("ad_code");
						String url = o.getString("url");

						String type = null;
						if (o.has("type")) {
							type = o.getString("type");
						}
						String endTime = null;
						if (o.has("end_time")) {
							endTime = o.getString("end_time");
						}
						String activity = o.getString("activity");
						Images image = new Images(title, adCode, url, type,
								endTime, activity);
						imagess.add(image);
					}
					return imagess;

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imagess;
	}

	// 解析商城首页多个goods
	public static List<Goods> getGoods(String jsonData, int which) {
		// Uses the same block selection as getImages but reads that block's "goods" array. Calling
		// both methods with the same string and which yields the images and the goods of one
		// block.
		List<Goods> goodss = new ArrayList<Goods>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONObject datas = null;
				switch (which) {
				case 1:
					datas = data.getJSONObject("data1");
					break;
				case 2:
					datas = data.getJSONObject("data2");
					break;
				case 3:
					datas = data.getJSONObject("data3");
					break;
				case 4:
					datas = data.getJSONObject("data4");
					break;

				default:
					break;
				}
				if (datas != null) {

					JSONArray goods = datas.getJSONArray("goods");
					for (int i = 0; i < goods.length(); i++) {
						JSONObject o = goods.getJSONObject(i);
						// goods_id, goods_name, goods_thumb and shop_price are required.
						// market_price, start_time and end_time are optional and stay null when
						// absent.
						String goodsId = o.getString("goods_id");
						String goodsName = o.getString("goods_name");
						String goodsThumb = o.getString("goods_thumb");
						String marketPrice = null;
						if (o.has("market_price")) {
							marketPrice = o.getString("market_price");
						}
						String shopPrice = o.getString("shop_price");

						String startTime = null;
						if (o.has("start_time")) {
							startTime = o.getString("start_time");
						}
						String endTime = null;
						if (o.has("end_time")) {
							endTime = o.getString("end_time");
						}
						Goods good = new Goods(goodsId, goodsName, goodsThumb,
								marketPrice, shopPrice, startTime, endTime);
						goodss.add(good);
					}
					return goodss;

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodss;
	}

	// 解析只有一个banner对象的数据
	public static List<Banners> getObjectBanners(String jsonData) {
		// Handles responses where "banner" is a single object rather than an array, and wraps it
		// in a list so callers can treat it like the output of getBanners. The result holds one
		// entry on success and none otherwise.
		List<Banners> bannerss = new ArrayList<Banners>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONObject banner = data.getJSONObject("banner");
				String title = null;
				if (banner.has("title")) {
					title = banner.getString("title");
				}
				String adCode = null;
				if (banner.has("ad_code")) {
					adCode = banner.getString("ad_code");
				}
				String url = null;
				if (banner.has("url")) {
					url = banner.getString("url");
				}
				String endTime = null;
				if (banner.has("end_time")) {
					endTime = banner.getString("end_time");
				}
				String adLink = null;
				if (banner.has("ad_link")) {
					adLink = banner.getString("ad_link");
				}
				String type = null;
				if (banner.has("type")) {
					type = banner.getString("type");
				}
				String activity = null;
				if (banner.has("activity")) {
					activity = banner.getString("activity");
				}
				Banners banners = new Banners(title, adCode, url, endTime,
						adLink, type, activity);
				bannerss.add(banners);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bannerss;
	}

	// 解析免税多个品牌
	public static List<Brand> getBrand(String jsonData) {
		// Reads the "brand" array (the local variable is named banner). Each entry needs both
		// ad_code and link, and the first entry without them ends the loop.
		List<Brand> brands = new ArrayList<Brand>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONArray banner = data.getJSONArray("brand");
				for (int i = 0; i < banner.length(); i++) {
					JSONObject o = banner.getJSONObject(i);
					String adCode = o.getString("ad_code");
					String link = o.getString("link");
					Brand brand = new Brand(adCode, link);
					brands.add(brand);
				}
				return brands;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brands;
	}

	// 解析免税商品列表
	public static List<GoodsList> getGoodsList(String jsonData) {
		// Reads the "goods_list" array under the top-level object, with four required fields per
		// item.
		List<GoodsList> goodsLists = new ArrayList<GoodsList>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONArray banner = data.getJSONArray("goods_list");
				for (int i = 0; i < banner.length(); i++) {
					JSONObject o = banner.getJSONObject(i);
					String goodsId = o.getString("goods_id");
					String goodsName = o.getString("goods_name");
					String goodsThumb = o.getString("goods_thumb");
					String shopPrice = o.getString("shop_price");
					GoodsList goodsList = new GoodsList(goodsId, goodsName,
							goodsThumb, shopPrice);
					goodsLists.add(goodsList);
				}
				return goodsLists;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsLists;
	}

	// 解析闪购多个商品
	public static List<ShanGouGoods> getShanGouGoods(String jsonData) {
		// Expects a top-level array, fetched element by element with optJSONObject. All six fields
		// of each element are read with getString, so each one is required.
		List<ShanGouGoods> goods = new ArrayList<ShanGouGoods>();
		try {
			if (jsonData != null) {
				JSONArray shangou = new JSONArray(jsonData);
				for (int i = 0; i < shangou.length(); i++) {
					JSONObject o = shangou.optJSONObject(i);
					String name = o.getString("name");
					String title = o.getString("title");
					String adCode = o.getString("ad_code");
					String zk = o.getString("zk");
					String endTime = o.getString("end_time");
					String link = o.getString("link");
					ShanGouGoods good = new ShanGouGoods(name, title, adCode,
							zk, endTime, link);
					goods.add(good);

				}
				return goods;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goods;
	}

	// 解析品牌名称
	public static String getTitleName(String jsonData) {
		// Returns the top-level "brand_name" value, or null when the input is null or the key is
		// missing, so callers must handle a null title.
		String name = null;
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				name = data.getString("brand_name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return name;
	}

	// 解析商品多个商品
	public static List<GoodList> getGoodList(String jsonData) {
		// Reads the "data" array. market_price is not read here, so every GoodList built by this
		// method has a null market price. The constructor takes clickCount before goodsThumb,
		// which differs from the order the values are read in.
		List<GoodList> goodlists = new ArrayList<GoodList>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONArray datas = data.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject o = datas.getJSONObject(i);
					String goodsId = o.getString("goods_id");
					String goodsName = o.getString("goods_name");
					String goodsThumb = o.getString("goods_thumb");
					String clickCount = o.getString("click_count");
					String shopPrice = o.getString("shop_price");
					String brandName = o.getString("brand_name");
					String marketPrice = null;
					GoodList goodlist = new GoodList(goodsId, goodsName,
							clickCount, goodsThumb, shopPrice, brandName,
							marketPrice);
					goodlists.add(goodlist);
				}
				return goodlists;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodlists;
	}

	// 解析分类下的多个商品
	public static List<GoodList> getClassifyGoodList(String jsonData) {
		List<GoodList> goodlists = new ArrayList<GoodList>();
		try {
			if (jsonData != null) {
				JSONArray datas = new JSONArray(jsonData);
				for (int i = 0; i < datas.length(); i++) {
					JSONObject o = datas.getJSONObject(i);
					String goodsId = o.getString("goods_id");
					String goodsName = o.getString("goods_name");
					String goodsThumb = o.getString("goods_thumb");
					String shopPrice = o.getString("shop_price");
					// These two are set to empty strings, whereas getGoodsSearch and
					// getGoodsShanGou pass null for fields they do not read. Code that uses
					// GoodList may therefore see either value.
					String clickCount = "";
					String brandName = "";
					String marketPrice = o.getString("market_price");
					GoodList goodlist = new GoodList(goodsId, goodsName,
							clickCount, goodsThumb, shopPrice, brandName,
							marketPrice);
					goodlists.add(goodlist);
				}
				return goodlists;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodlists;
	}

	// 解析商品详情
	public static Good getGood(String jsonData) {
		// Pictures and comments go into local lists first. Good is built only after both arrays
		// parse, so a single bad comment discards the whole product and the method returns null
		// rather than a partial object.
		Good good = null;
		List<Picture> ps = new ArrayList<Picture>();
		List<Comment> comments = new ArrayList<Comment>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				String goodsId = data.getString("goods_id");
				String goodsName = data.getString("goods_name");
				String marketPrice = data.getString("market_price");
				String shopPrice = data.getString("shop_price");
				String goodsNumber = data.getString("goods_number");
				String goodsThumb = data.getString("goods_thumb");
				String goodsDesc = data.getString("goods_desc");
				String isShipping = data.getString("is_shipping");
				JSONArray pictures = data.getJSONArray("pictures");
				for (int i = 0; i < pictures.length(); i++) {
					JSONObject o = pictures.getJSONObject(i);
					String imgId = o.getString("img_id");
					String imgUrl = o.getString("img_url");
					String thumbUrl = o.getString("thumb_url");
					String imgDesc = o.getString("img_desc");
					Picture picture = new Picture(imgId, imgUrl, thumbUrl,
							imgDesc);
					ps.add(picture);
				}

				// "comment" must be present even when it is an empty array; otherwise getJSONArray
				// throws and the result stays null.
				JSONArray comment = data.getJSONArray("comment");
				for (int i = 0; i < comment.length(); i++) {

					JSONObject o = comment.getJSONObject(i);
					String userId = o.getString("user_id");
					String userName = o.getString("user_name");
					String content = o.getString("content");
					String commentRank = o.getString("comment_rank");
					String addTime = o.getString("add_time");
					Comment c = new Comment(userId, userName, content,
							commentRank, addTime);
					comments.add(c);

				}
				good = new Good(goodsId, goodsName, marketPrice, shopPrice,
						goodsNumber, goodsThumb, goodsDesc, isShipping, ps,
						comments);
				return good;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return good;
	}

	// 解析商品分类
	public static List<Classify> getClassifys(String jsonData) {
		// Expects a top-level array. Each element yields one Classify that pairs its "cat1"
		// entries with its "children" entries.
		List<Classify> classifys = new ArrayList<Classify>();
		try {
			if (jsonData != null) {
				JSONArray datas = new JSONArray(jsonData);
				for (int i = 0; i < datas.length(); i++) {
					// Both lists are created inside the loop so that each Classify owns only its
					// own entries. Created above the loop, every Classify would share one growing
					// pair of lists.
					List<Cat1> cat1s = new ArrayList<Cat1>();
					List<ClassifyChildren> childrens = new ArrayList<ClassifyChildren>();
					JSONObject data = datas.getJSONObject(i);
					JSONArray cat1 = data.getJSONArray("cat1");
					for (int j = 0; j < cat1.length(); j++) {
						JSONObject o = cat1.getJSONObject(j);
						String catId = o.getString("cat_id");
						String catName = o.getString("cat_name");
						String positionId = o.getString("position_id");
						String adCode = o.getString("ad_code");
						Cat1 c1 = new Cat1(catId, catName, positionId, adCode);
						cat1s.add(c1);
					}
					JSONArray children = data.getJSONArray("children");
					for (int k = 0; k < children.length(); k++) {
						JSONObject o = children.getJSONObject(k);
						String catIdC = o.getString("cat_id");
						String catNameC = o.getString("cat_name");
						ClassifyChildren c = new ClassifyChildren(catIdC,
								catNameC);
						childrens.add(c);
					}
					// The Classify is added only after both inner loops finish. If element 2 of 3
					// has a bad child, the list holds element 1 alone.
					Classify classify = new Classify(cat1s, childrens);
					classifys.add(classify);
				}
				return classifys;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return classifys;
	}

	// 解析商品品牌
	public static List<com.example.yashang.classify.Brand> getBrands(
			String jsonData) {
		// The fully qualified name is needed because the simple name Brand refers to the imported
		// home.mianshui.Brand. Each array element builds its own cat and brand lists, following
		// the same per-element rule as getClassifys.
		List<com.example.yashang.classify.Brand> brands = new ArrayList<com.example.yashang.classify.Brand>();
		try {
			if (jsonData != null) {
				JSONArray datas = new JSONArray(jsonData);
				for (int i = 0; i < datas.length(); i++) {
					List<Cat> cats = new ArrayList<Cat>();
					List<BrandBrand> brandBrands = new ArrayList<BrandBrand>();
					JSONObject data = datas.getJSONObject(i);
					JSONArray cat = data.getJSONArray("cat");
					for (int j = 0; j < cat.length(); j++) {
						JSONObject o = cat.getJSONObject(j);
						String catId = o.getString("cat_id");
						String catName = o.getString("cat_name");
						Cat c = new Cat(catId, catName);
						cats.add(c);
					}
					JSONArray brand = data.getJSONArray("brand");
					for (int j = 0; j < brand.length(); j++) {
						JSONObject o = brand.getJSONObject(j);
						String brandId = o.getString("brand_id");
						String brandName = o.getString("brand_name");
						BrandBrand brandBrand = new BrandBrand(brandId,
								brandName);
						brandBrands.add(brandBrand);
					}
					com.example.yashang.classify.Brand b = new com.example.yashang.classify.Brand(
							cats, brandBrands);
					brands.add(b);
				}
				return brands;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brands;
	}

	// 解析个人信息
	public static UserInfo getUserInfo(String jsonData) {
		// All ten keys are required. One missing key leaves userInfo null, so the caller gets null
		// rather than a partly filled object.
		UserInfo userInfo = null;
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				String userId = data.getString("user_id");
				String userName = data.getString("user_name");
				String nickname = data.getString("nickname");
				String sex = data.getString("sex");
				String birthday = data.getString("birthday");
				String homePhone = data.getString("home_phone");
				String mobilePhone = data.getString("mobile_phone");
				String email = data.getString("email");
				String userCarnember = data.getString("user_carnember");
				String addressId = data.getString("address_id");
				userInfo = new UserInfo(userId, userName, nickname, sex,
						birthday, homePhone, mobilePhone, email,
						userCarnember, addressId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	// 解析我的订单
	public static List<DingDan> getDingDan(String jsonData) {
		// Expects a top-level array of orders, each holding a nested "goodslist" array of items.
		List<DingDan> dingDans = new ArrayList<DingDan>();
		try {
			if (jsonData != null) {
				JSONArray datas = new JSONArray(jsonData);
				for (int i = 0; i < datas.length(); i++) {
					JSONObject data = datas.getJSONObject(i);

					String orderId = data.getString("order_id");
					String orderSn = data.getString("order_sn");
					String orderTime = data.getString("order_time");
					String orderStatus = data.getString("order_status");
					String shippingStatus = data.getString("shipping_status");
					String payStatus = data.getString("pay_status");
					String orderStatus2 = data.getString("order_status2");
					String totalFee = data.getString("total_fee");
					String handler = data.getString("handler");
					// A new list is made for each order, so items never carry over from one order
					// to the next.
					List<MyGoodslist> myGoodslists = new ArrayList<MyGoodslist>();
					JSONArray goodslist = data.getJSONArray("goodslist");
					for (int j = 0; j < goodslist.length(); j++) {
						JSONObject o = goodslist.getJSONObject(j);
						String goodsNumber = o.getString("goods_number");
						String goodsName = o.getString("goods_name");
						String goodsThumb = o.getString("goods_thumb");
						String goodsPrice = o.getString("goods_price");
						String goodsId = o.getString("goods_id");
						String brandName = o.getString("brand_name");
						// The key read here is "gtot_money", stored in gotoMoney; a change to that
						// key in the response must be made in this string.
						String gotoMoney = o.getString("gtot_money");
						MyGoodslist myGoodlist = new MyGoodslist(goodsNumber,
								goodsName, goodsThumb, goodsPrice, goodsId,
								brandName, gotoMoney);
						myGoodslists.add(myGoodlist);

					}
					// opsst and goodscount are read after the item loop. A failure in any item, or
					// in these two keys, drops the whole order, while orders already added remain
					// in the list.
					String opsst = data.getString("opsst");
					String goodscount = data.getString("goodscount");
					DingDan dingDan = new DingDan(orderId, orderSn, orderTime,
							orderStatus, shippingStatus, payStatus,
							orderStatus2, totalFee, handler, myGoodslists,
							opsst, goodscount);
					dingDans.add(dingDan);
				}
				return dingDans;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dingDans;
	}

	// 解析购物清单
	public static List<GouWu> getGouWu(String jsonData) {
		// Expects a top-level array of cart records, each needing all eight keys. A failing record
		// ends the loop and leaves earlier records in the list.
		List<GouWu> gouwus = new ArrayList<GouWu>();
		try {
			JSONArray datas = new JSONArray(jsonData);

			for (int i = 0; i < datas.length(); i++) {
				JSONObject data = datas.getJSONObject(i);
				String recId = data.getString("rec_id");
				String userId = data.getString("user_id");
				String goodsId = data.getString("goods_id");
				String goodsName = data.getString("goods_name");
				String goodsNumber = data.getString("goods_number");
				String shopPrice = data.getString("shop_price");
				String marketPrice = data.getString("market_price");
				String goodsThumb = data.getString("goods_thumb");
				GouWu gouwu = new GouWu(recId, userId, goodsId, goodsName,
						goodsNumber, shopPrice, marketPrice, goodsThumb, 0);
				gouwus.add(gouwu);
			}
			return gouwus;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gouwus;
	}

	// 解析收货地址
	public static List<Address> getAddress(String jsonData) {
		// Each address needs all nineteen keys. province, city and district are read alongside
		// their *_name counterparts, and "province" is stored in the variable provice.
		List<Address> addresss = new ArrayList<Address>();
		try {
			JSONArray datas = new JSONArray(jsonData);

			for (int i = 0; i < datas.length(); i++) {
				JSONObject data = datas.getJSONObject(i);
				String addressId = data.getString("address_id");
				String addressName = data.getString("address_name");
				String userId = data.getString("user_id");
				String consignee = data.getString("consignee");
				String email = data.getString("email");
				String country = data.getString("country");
				String provice = data.getString("province");
				String city = data.getString("city");
				String district = data.getString("district");
				String address = data.getString("address");
				String zipcode = data.getString("zipcode");
				String tel = data.getString("tel");
				String mobile = data.getString("mobile");
				String signBuilding = data.getString("sign_building");
				String bestTime = data.getString("best_time");
				String carnumber = data.getString("carnumber");
				String provinceName = data.getString("province_name");
				String cityName = data.getString("city_name");
				String districtName = data.getString("district_name");
				Address as = new Address(addressId, addressName, userId,
						consignee, email, country, provice, city, district,
						address, zipcode, tel, mobile, signBuilding, bestTime,
						carnumber, provinceName, cityName, districtName, 0);
				addresss.add(as);
			}
			return addresss;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addresss;
	}

	// 获取区域信息
	public static List<Region> getRegion(String jsonData) {
		// Each entry needs all four keys, including parent_id. A missing key ends the loop and
		// keeps the regions already added.
		List<Region> regions = new ArrayList<Region>();
		try {
			JSONArray datas = new JSONArray(jsonData);
			for (int i = 0; i < datas.length(); i++) {
				JSONObject data = datas.getJSONObject(i);
				String regionId = data.getString("region_id");
				String regionName = data.getString("region_name");
				String parentId = data.getString("parent_id");
				String regionType = data.getString("region_type");
				Region region = new Region(regionId, regionName, parentId,
						regionType);
				regions.add(region);
			}
			return regions;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return regions;
	}

	// 获取搜索商品
	public static List<GoodList> getGoodsSearch(String jsonData) {
		// Expects a top-level array. Click count and brand name are not read and are passed as
		// null. goods_id, goods_name, goods_thumb, shop_price and market_price are required.
		List<GoodList> goodlists = new ArrayList<GoodList>();
		try {
			if (jsonData != null) {
				JSONArray datas = new JSONArray(jsonData);
				for (int i = 0; i < datas.length(); i++) {
					JSONObject o = datas.getJSONObject(i);
					String goodsId = o.getString("goods_id");
					String goodsName = o.getString("goods_name");
					String goodsThumb = o.getString("goods_thumb");
					String shopPrice = o.getString("shop_price");
					String marketPrice = o.getString("market_price");
					GoodList goodlist = new GoodList(goodsId, goodsName, null,
							goodsThumb, shopPrice, null, marketPrice);
					goodlists.add(goodlist);
				}
				return goodlists;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodlists;
	}

	// 获取闪购具体商品
	public static List<GoodList> getGoodsShanGou(String jsonData) {
		// Like getGoodList it reads the "data" array, but it does not read brand_name or
		// market_price, so both reach GoodList as null.
		List<GoodList> goodlists = new ArrayList<GoodList>();
		try {
			if (jsonData != null) {
				JSONObject data = new JSONObject(jsonData);
				JSONArray datas = data.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject o = datas.getJSONObject(i);
					String goodsId = o.getString("goods_id");
					String goodsName = o.getString("goods_name");
					String goodsThumb = o.getString("goods_thumb");
					String shopPrice = o.getString("shop_price");
					String clickCount = o.getString("click_count");
					GoodList goodlist = new GoodList(goodsId, goodsName,
							clickCount, goodsThumb, shopPrice, null, null);
					goodlists.add(goodlist);
				}
				return goodlists;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodlists;
	}

	// 获取支付方式
	public static List<Pay> getPay(String jsonData) {
		// Expects a top-level array. All seven fields, including is_cod and is_online, are kept as
		// strings exactly as read.
		List<Pay> pays = new ArrayList<Pay>();
		try {
			if (jsonData != null) {
				JSONArray datas = new JSONArray(jsonData);
				for (int i = 0; i < datas.length(); i++) {
					JSONObject o = datas.getJSONObject(i);
					String payId = o.getString("pay_id");
					String payName = o.getString("pay_name");
					String payCode = o.getString("pay_code");
					String payDesc = o.getString("pay_desc");
					String payFee = o.getString("pay_fee");
					String isCod = o.getString("is_cod");
					String isOnline = o.getString("is_online");

					Pay pay = new Pay(payId, payName, payCode, payDesc, payFee,
							isCod, isOnline);
					pays.add(pay);
				}
				return pays;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pays;
	}

	// 获取配送方式
	public static List<Shipping> getShipping(String jsonData) {
		// Follows the same shape as getPay: a top-level array where each entry needs all six keys,
		// and a failing entry keeps the ones before it.
		List<Shipping> shippings = new ArrayList<Shipping>();
		try {
			if (jsonData != null) {
				JSONArray datas = new JSONArray(jsonData);
				for (int i = 0; i < datas.length(); i++) {
					JSONObject o = datas.getJSONObject(i);
					String shippingId = o.getString("shipping_id");
					String shippingName = o.getString("shipping_name");
					String shippingCode = o.getString("shipping_code");
					String shippingDesc = o.getString("shipping_desc");
					String insure = o.getString("insure");
					String supportCod = o.getString("support_cod");

					Shipping shipping = new Shipping(shippingId, shippingName,
							shippingCode, shippingDesc, insure, supportCod);
					shippings.add(shipping);
				}
				return shippings;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shippings;
	}
}
