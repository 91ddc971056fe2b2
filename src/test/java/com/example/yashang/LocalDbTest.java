/*
 * Exercises the two local SQLite DAOs, the guest cart GouWuDao and the browsing history LiShiDao,
 * on a fresh OpenHelper. Both DAOs keep a single instance in a static field. Each test therefore
 * first clears those fields by reflection, or it would get a DAO built earlier on another test's
 * helper. In these tests, rows come back in insertion order.
 */
package com.example.yashang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.yashang.home.Goods;
import com.example.yashang.my.LiShiDao;
import com.example.yashang.statement.GouWu;
import com.example.yashang.statement.GouWuDao;
import com.example.yashang.statement.OpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** 本地 SQLite: 游客购物车 (GOUWU) 与浏览历史 (LISHI). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LocalDbTest {

	private OpenHelper helper;

	@Before
	public void freshDaos() throws Exception {
		// The field names must match the DAO classes. Passing null as the receiver to set works
		// only because both fields are static.
		for (Field f : new Field[] { GouWuDao.class.getDeclaredField("channelDAO"), LiShiDao.class.getDeclaredField("liShiDao") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		helper = new OpenHelper(RuntimeEnvironment.getApplication());
	}

	private static String rows(List<GouWu> cart) {
		StringBuilder b = new StringBuilder();
		for (GouWu g : cart) {
			b.append(g.getGoodsId()).append(':').append(g.getGoodsName()).append('x').append(g.getGoodsNumber()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void guestCartSavesFindsUpdatesCountsAndDeletes() {
		GouWuDao dao = GouWuDao.getGouWuDao(helper);
		assertTrue(dao.saveGouWu(new GouWu(null, null, "3", "面霜", "1", "99.00", "120.00", "t3.jpg", 0)));
		assertTrue(dao.saveGouWu(new GouWu(null, null, "5", "口红", "1", "59.00", "80.00", "t5.jpg", 0)));
		List<GouWu> cart = dao.findGouWu();
		assertEquals("3:面霜x1 5:口红x1", rows(cart));
		assertEquals("99.00", cart.get(0).getShopPrice());
		assertEquals("t3.jpg", cart.get(0).getGoodsThumb());
		// The first argument is the new quantity. updateGouWu matches the row by goods id "3" and
		// updateGouWu1 by goods name "口红", so the cart becomes 3x2 and 5x4.
		dao.updateGouWu("2", "3");
		dao.updateGouWu1("4", "口红");
		assertEquals("3:面霜x2 5:口红x4", rows(dao.findGouWu()));
		// deleteGouWu1 removes one product by its goods id. deleteGouWu, called below, empties the
		// whole cart.
		dao.deleteGouWu1("3");
		assertEquals("5:口红x4", rows(dao.findGouWu()));
		dao.deleteGouWu();
		assertTrue(dao.findGouWu().isEmpty());
		// A later call with a different helper still returns the first instance. The helper passed
		// here is ignored.
		assertTrue(dao == GouWuDao.getGouWuDao(new OpenHelper(RuntimeEnvironment.getApplication())));
	}

	@Test
	public void historyKeepsEachViewInStoredOrderUntilCleared() {
		LiShiDao dao = LiShiDao.getLiShiDao(helper);
		assertTrue(dao.saveLiShi(new Goods("3", "面霜", "t3.jpg", "120.00", "99.00", null, null)));
		assertTrue(dao.saveLiShi(new Goods("5", "口红", "t5.jpg", "80.00", "59.00", null, null)));
		List<Goods> seen = dao.findLiShi();
		assertEquals(2, seen.size());
		assertEquals("3", seen.get(0).getGoodsId());
		assertEquals("5", seen.get(1).getGoodsId());
		assertEquals("t5.jpg", seen.get(1).getGoodsThumb());
		assertEquals("80.00", seen.get(1).getMarketPrice());
		assertEquals("59.00", seen.get(1).getShopPrice());
		dao.deleteLiShi();
		assertTrue(dao.findLiShi().isEmpty());
	}
}
