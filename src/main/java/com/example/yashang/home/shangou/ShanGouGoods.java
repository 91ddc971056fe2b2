/*
 * Immutable flash-sale record that implements Serializable, so it can be passed in an Intent extra
 * or a Bundle.
 */
package com.example.yashang.home.shangou;

import java.io.Serializable;

/**
 * 闪购活动
 */
public class ShanGouGoods implements Serializable
{
	/**
	 * A fixed version id keeps the serialized form readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String title;
	private String adCode;
	private String zk;
	private String endTime;
	private String link;

	public ShanGouGoods(String name, String title, String adCode, String zk, String endTime,
			String link)
	{
		super();
		this.name = name;
		this.title = title;
		this.adCode = adCode;
		this.zk = zk;
		this.endTime = endTime;
		this.link = link;
	}

	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAdCode()
	{
		return adCode;
	}

	public String getZk()
	{
		return zk;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getLink()
	{
		return link;
	}

}
