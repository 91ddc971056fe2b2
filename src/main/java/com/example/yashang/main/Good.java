/*
 * Full product detail, including its picture and comment lists, set once in the constructor.
 */
package com.example.yashang.main;

import java.util.List;

/**
 * 商品详情
 */
public class Good
{
	private String goodsId;
	private String goodsName;
	private String marketPrice;
	private String shopPrice;
	private String goodsNumber;
	private String goodsThumb;
	private String goodsDesc;
	private String isShipping;
	/**
	 * The lists are stored and returned by reference, so changes made through getPictures or
	 * getComments show in this object. A null passed in comes back as null.
	 */
	private List<Picture> pictures;
	private List<Comment> comments;

	public Good(String goodsId, String goodsName, String marketPrice, String shopPrice,
			String goodsNumber, String goodsThumb, String goodsDesc, String isShipping,
			List<Picture> pictures, List<Comment> comments)
	{
		super();
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.marketPrice = marketPrice;
		this.shopPrice = shopPrice;
		this.goodsNumber = goodsNumber;
		this.goodsThumb = goodsThumb;
		this.goodsDesc = goodsDesc;
		this.isShipping = isShipping;
		this.pictures = pictures;
		this.comments = comments;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public String getMarketPrice()
	{
		return marketPrice;
	}

	public String getShopPrice()
	{
		return shopPrice;
	}

	public String getGoodsNumber()
	{
		return goodsNumber;
	}

	public String getGoodsThumb()
	{
		return goodsThumb;
	}

	public String getGoodsDesc()
	{
		return goodsDesc;
	}

	public List<Picture> getPictures()
	{
		return pictures;
	}

	public List<Comment> getComments()
	{
		return comments;
	}

}
