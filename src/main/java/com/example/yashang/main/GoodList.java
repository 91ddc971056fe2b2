/*
 * Immutable list-row value for one product, built once through the constructor and read through
 * getters; GoodListAdapter reads only the thumbnail, name and shop price.
 */
package com.example.yashang.main;

/**
 * 商品列表项
 */
public class GoodList
{
	/**
	 * All seven values, prices included, are kept as strings exactly as received, so a price such
	 * as "99.00" is shown without any number parsing.
	 */
	private String goodsId;
	private String goodsName;
	private String clickCount;
	private String goodsThumb;
	private String shopPrice;
	private String brandName;
	private String marketPrice;

	public GoodList(String goodsId, String goodsName, String clickCount, String goodsThumb,
			String shopPrice, String brandName, String marketPrice)
	{
		super();
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.clickCount = clickCount;
		this.goodsThumb = goodsThumb;
		this.shopPrice = shopPrice;
		this.brandName = brandName;
		this.marketPrice = marketPrice;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public String getClickCount()
	{
		return clickCount;
	}

	public String getGoodsThumb()
	{
		return goodsThumb;
	}

	public String getShopPrice()
	{
		return shopPrice;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public String getMarketPrice()
	{
		return marketPrice;
	}

}
