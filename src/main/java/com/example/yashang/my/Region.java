package com.example.yashang.my;

/**
 * 省市区
 */
public class Region
{
	private String regionId;
	private String regionName;
	/**
	 * All fields are Strings. parentId and regionType are stored but have no getter.
	 */
	private String parentId;
	private String regionType;

	public Region(String regionId, String regionName, String parentId, String regionType)
	{
		super();
		this.regionId = regionId;
		this.regionName = regionName;
		this.parentId = parentId;
		this.regionType = regionType;
	}

	public String getRegionId()
	{
		return regionId;
	}

	public String getRegionName()
	{
		return regionName;
	}

}
