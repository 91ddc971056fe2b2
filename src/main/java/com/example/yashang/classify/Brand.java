/*
 * Holds one brand group parsed from the brand JSON: its Cat entries, whose names BrandAdapter
 * shows as the row heading, and its BrandBrand entries, which become that row's nested list of
 * clickable brands.
 */
package com.example.yashang.classify;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class Brand
{
	/**
	 * Both lists start empty, so a Brand built with the no-argument constructor returns non-null
	 * lists.
	 */
	private List<Cat> cats = new ArrayList<Cat>();
	private List<BrandBrand> brandBrands = new ArrayList<BrandBrand>();

	public Brand()
	{
		super();
	}

	public Brand(List<Cat> cats, List<BrandBrand> brandBrands)
	{
		super();
		this.cats = cats;
		this.brandBrands = brandBrands;
	}

	public List<Cat> getCats()
	{
		return cats;
	}

	public void setCats(List<Cat> cats)
	{
		this.cats = cats;
	}

	public List<BrandBrand> getBrandBrands()
	{
		return brandBrands;
	}

	public void setBrandBrands(List<BrandBrand> brandBrands)
	{
		this.brandBrands = brandBrands;
	}

	@Override
	public String toString()
	{
		return "Brand [cats=" + cats + ", brandBrands=" + brandBrands + "]";
	}

}
