/*
 * Keeps a local SQLite table LISHI of goods rows. One shared instance wraps the helper given on
 * first use. saveLiShi inserts one row built from a Goods, findLiShi reads every row back into
 * Goods objects, and deleteLiShi empties the table.
 */
package com.example.yashang.my;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.yashang.home.Goods;

import java.util.ArrayList;
import java.util.List;

public class LiShiDao {
	private SQLiteOpenHelper helper;
	private static LiShiDao liShiDao;

	private LiShiDao(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * The helper is taken only on the first call; later calls get the same instance and their
	 * helper argument is ignored.
	 */
	public static LiShiDao getLiShiDao(SQLiteOpenHelper helper) {
		if (liShiDao == null) {
			liShiDao = new LiShiDao(helper);
		}
		return liShiDao;
	}

	public boolean saveLiShi(Goods goods) {
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("GOODSID", goods.getGoodsId());
		cv.put("GOODSNAME", goods.getGoodsName());
		cv.put("GOODSTHUMB", goods.getGoodsThumb());
		cv.put("SHOPPRICE", goods.getShopPrice());
		cv.put("MARKETPRICE", goods.getMarketPrice());

		db.beginTransaction();
		try {
			long in = db.insert("LISHI", null, cv);
			// insert reports failure as -1, and returning here skips setTransactionSuccessful, so
			// endTransaction in finally rolls the insert back and the database is still closed.
			if (in==-1L) {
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

	public List<Goods> findLiShi() {
		List<Goods> goodss = new ArrayList<Goods>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("LISHI", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String goodsId = cursor.getString(cursor.getColumnIndex("GOODSID"));
			String goodsName = cursor.getString(cursor.getColumnIndex("GOODSNAME"));
			String shopPrice = cursor.getString(cursor.getColumnIndex("SHOPPRICE"));
			String marketPrice = cursor.getString(cursor.getColumnIndex("MARKETPRICE"));
			String goodsThumb = cursor.getString(cursor.getColumnIndex("GOODSTHUMB"));
			// The constructor takes the thumb before the prices and the market price before the
			// shop price, unlike the read order above; the last two fields are left null.
			Goods goods = new Goods(goodsId, goodsName, goodsThumb, marketPrice , shopPrice, null, null);
			goodss.add(goods);
		}
		cursor.close();
		db.close();
		return goodss;
	}

	public void deleteLiShi() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("LISHI", null, null);
	}
}
