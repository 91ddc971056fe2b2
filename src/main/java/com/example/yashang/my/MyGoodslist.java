/*
 * Holds one product line inside an order as strings fixed at construction; brandName and gotoMoney
 * have no getters.
 */
package com.example.yashang.my;

import java.io.Serializable;

/**
 * 订单里的商品
 */
public class MyGoodslist implements Serializable
{
	/**
	 * Serializable because each DingDan carries a list of these, and writing an order into an
	 * Intent fails if any element cannot be serialized.
	 */
	private static final long serialVersionUID = 1L;
	private String goodsNumber;
	private String goodsName;
	private String goodsThumb;
	private String goodsPrice;
	private String goodsId;
	private String brandName;
	private String gotoMoney;

	public MyGoodslist(String goodsNumber, String goodsName, String goodsThumb, String goodsPrice,
			String goodsId, String brandName, String gotoMoney)
	{
		super();
		this.goodsNumber = goodsNumber;
		this.goodsName = goodsName;
		this.goodsThumb = goodsThumb;
		this.goodsPrice = goodsPrice;
		this.goodsId = goodsId;
		this.brandName = brandName;
		this.gotoMoney = gotoMoney;
	}

	public String getGoodsNumber()
	{
		return goodsNumber;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public String getGoodsThumb()
	{
		return goodsThumb;
	}

	public String getGoodsPrice()
	{
		return goodsPrice;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

}
