/*
 * Holds one category ad's id, name, position id and ad code; only the ad code can be read back.
 */
package com.example.yashang.classify;

/**
 * 分类广告图
 */
public class Cat1
{
	private String catId;
	private String catName;
	private String positionId;
	private String adCode;

	public Cat1(String catId, String catName, String positionId, String adCode)
	{
		super();
		this.catId = catId;
		this.catName = catName;
		this.positionId = positionId;
		this.adCode = adCode;
	}

	public String getAdCode()
	{
		return adCode;
	}

}
