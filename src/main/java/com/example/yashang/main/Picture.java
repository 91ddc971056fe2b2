/*
 * Holds one product image record; only imgUrl is readable, and GoodViewPagerAdapter appends it to
 * its image base URL for each page.
 */
package com.example.yashang.main;

/**
 * 商品图片
 */
public class Picture
{
	private String imgId;
	private String imgUrl;
	private String thumbUrl;
	private String imgDesc;

	public Picture(String imgId, String imgUrl, String thumbUrl, String imgDesc)
	{
		super();
		this.imgId = imgId;
		this.imgUrl = imgUrl;
		this.thumbUrl = thumbUrl;
		this.imgDesc = imgDesc;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

}
