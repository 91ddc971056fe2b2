/*
 * Immutable pair of brand id and name, set in the constructor and read through getters.
 */
package com.example.yashang.classify;

/**
 * 品牌
 */
public class BrandBrand
{
	private String brandId;
	private String brandName;

	public BrandBrand(String brandId, String brandName)
	{
		super();
		this.brandId = brandId;
		this.brandName = brandName;
	}

	public String getBrandId()
	{
		return brandId;
	}

	public String getBrandName()
	{
		return brandName;
	}

}
