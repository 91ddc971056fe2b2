/*
 * Immutable duty-free product record holding id, name, thumbnail and shop price as strings.
 */
package com.example.yashang.home.mianshui;

/**
 * 免税商品
 */
public class GoodsList
{
	private String goodsId;
	private String goodsName;
	private String goodsThumb;
	private String shopPrice;

	public GoodsList(String goodsId, String goodsName, String goodsThumb, String shopPrice)
	{
		super();
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsThumb = goodsThumb;
		this.shopPrice = shopPrice;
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

	public String getShopPrice()
	{
		return shopPrice;
	}

}
