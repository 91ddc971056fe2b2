/*
 * Immutable product summary used by home sections, browsing history and favourites.
 */
package com.example.yashang.home;

/**
 * 首页栏目商品，也用于浏览历史和收藏
 */
public class Goods
{
	private String goodsId;
	private String goodsName;
	private String goodsThumb;
	private String marketPrice;
	private String shopPrice;
	private String startTime;
	private String endTime;

	/**
	 * Prices and times stay exactly the strings that were passed in; nothing is parsed or checked
	 * here.
	 */
	public Goods(String goodsId, String goodsName, String goodsThumb, String marketPrice,
			String shopPrice, String startTime, String endTime)
	{
		super();
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsThumb = goodsThumb;
		this.marketPrice = marketPrice;
		this.shopPrice = shopPrice;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public String getGoodsThumb()
	{
		return goodsThumb;
	}

	public String getMarketPrice()
	{
		return marketPrice;
	}

	public String getShopPrice()
	{
		return shopPrice;
	}

	public String getEndTime()
	{
		return endTime;
	}

}
