/*
 * Stores favourite products per user in the SQLite table SHOUCANG. Saving inserts one row per
 * product, a lookup reads all rows for a user id and rebuilds them as Goods, and a delete removes
 * a product id for the logged-in user. A single shared instance is used; it keeps the helper from
 * the first call to getShouCangDao and ignores helpers passed later.
 */
package com.example.yashang.my;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.yashang.home.Goods;
import com.example.yashang.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ShouCangDao {
	private SQLiteOpenHelper helper;
	private static ShouCangDao shouCangDao;

	private ShouCangDao(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public static ShouCangDao getShouCangDao(SQLiteOpenHelper helper) {
		if (shouCangDao == null) {
			shouCangDao = new ShouCangDao(helper);
		}
		return shouCangDao;
	}

	// 收藏一件商品，记下是哪个用户收藏的
	public boolean saveShouCang(Goods goods, String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("USERID", userId);
		cv.put("GOODSID", goods.getGoodsId());
		cv.put("GOODSNAME", goods.getGoodsName());
		cv.put("GOODSTHUMB", goods.getGoodsThumb());
		cv.put("SHOPPRICE", goods.getShopPrice());
		cv.put("MARKETPRICE", goods.getMarketPrice());

		db.beginTransaction();
		try {
			long in = db.insert("SHOUCANG", null, cv);
			// insert returns -1 on failure. Returning here skips setTransactionSuccessful, so the
			// finally block ends the transaction as a rollback and still closes the database.
			if (in == -1L) {
				return false;
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();

		}
		return true;
	}

	// 查出该用户的所有收藏
	public List<Goods> findShouCang(String userId) {
		List<Goods> goodss = new ArrayList<Goods>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only rows whose USERID equals the given id are read, so favourites saved by other
		// accounts on the same device stay hidden.
		Cursor cursor = db.query("SHOUCANG", null, "USERID=?", new String[] { userId }, null, null, null);
		while (cursor.moveToNext()) {
			String goodsId = cursor.getString(cursor.getColumnIndex("GOODSID"));
			String goodsName = cursor.getString(cursor.getColumnIndex("GOODSNAME"));
			String shopPrice = cursor.getString(cursor.getColumnIndex("SHOPPRICE"));
			String marketPrice = cursor.getString(cursor.getColumnIndex("MARKETPRICE"));
			String goodsThumb = cursor.getString(cursor.getColumnIndex("GOODSTHUMB"));
			Goods goods = new Goods(goodsId, goodsName, goodsThumb, marketPrice, shopPrice, null, null);
			goodss.add(goods);
		}
		cursor.close();
		db.close();
		return goodss;
	}

	// 取消当前用户对该商品的收藏
	public void deleteShouCang(String goodsId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The user id comes from MainActivity.instance.userInfo, so this may only be called while
		// a user is logged in.
		db.delete("SHOUCANG", "GOODSID=? AND USERID=?",
				new String[] { goodsId, MainActivity.instance.userInfo.getUserId() });
	}
}
