/*
 * Immutable home-section image record: title, ad code, URL and other string fields, stored as
 * given.
 */
package com.example.yashang.home;

/**
 * 首页栏目图片
 */
public class Images
{
	private String title;
	private String adCode;
	private String url;
	private String type;
	private String endTime;
	private String activity;

	public Images(String title, String adCode, String url, String type, String endTime,
			String activity)
	{
		super();
		this.title = title;
		this.adCode = adCode;
		this.url = url;
		this.type = type;
		this.endTime = endTime;
		this.activity = activity;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAdCode()
	{
		return adCode;
	}

	public String getUrl()
	{
		return url;
	}

}
