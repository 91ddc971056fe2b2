/*
 * Immutable home-page banner record, with every value kept as the string that was passed in.
 */
package com.example.yashang.home;

/**
 * 首页轮播广告
 */
public class Banners
{
	private String title;
	private String adCode;
	private String url;
	private String endTime;
	private String adLink;
	private String type;
	private String activity;

	/**
	 * The argument order differs from Images, which takes type before endTime, so each call must
	 * match its own constructor.
	 */
	public Banners(String title, String adCode, String url, String endTime, String adLink,
			String type, String activity)
	{
		super();
		this.title = title;
		this.adCode = adCode;
		this.url = url;
		this.endTime = endTime;
		this.adLink = adLink;
		this.type = type;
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

	public String getAdLink()
	{
		return adLink;
	}

	public String getType()
	{
		return type;
	}

	public String getActivity()
	{
		return activity;
	}

}
