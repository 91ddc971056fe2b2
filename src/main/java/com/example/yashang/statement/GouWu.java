/*
 * Holds one shopping cart line as strings: record, user and goods ids, name, quantity, shop and
 * market price, and thumbnail, plus an int selection flag. Only the quantity and the flag can
 * change after construction, and userId has no getter.
 */
package com.example.yashang.statement;

/**
 * 购物车商品
 */
public class GouWu
{
	private String recId;
	private String userId;
	private String goodsId;
	private String goodsName;
	/**
	 * Kept as text and replaced whole through setGoodsNumber; nothing here checks that it holds a
	 * number.
	 */
	private String goodsNumber;
	private String shopPrice;
	private String marketPrice;
	private String goodsThumb;
	private int isSeclect;

	public GouWu(String recId, String userId, String goodsId, String goodsName, String goodsNumber,
			String shopPrice, String marketPrice, String goodsThumb, int isSeclect)
	{
		super();
		this.recId = recId;
		this.userId = userId;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsNumber = goodsNumber;
		this.shopPrice = shopPrice;
		this.marketPrice = marketPrice;
		this.goodsThumb = goodsThumb;
		this.isSeclect = isSeclect;
	}

	public String getRecId()
	{
		return recId;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public String getGoodsNumber()
	{
		return goodsNumber;
	}

	public void setGoodsNumber(String goodsNumber)
	{
		this.goodsNumber = goodsNumber;
	}

	public String getShopPrice()
	{
		return shopPrice;
	}

	public String getMarketPrice()
	{
		return marketPrice;
	}

	public String getGoodsThumb()
	{
		return goodsThumb;
	}

	public int getIsSeclect()
	{
		return isSeclect;
	}

	public void setIsSeclect(int isSeclect)
	{
		this.isSeclect = isSeclect;
	}

}
