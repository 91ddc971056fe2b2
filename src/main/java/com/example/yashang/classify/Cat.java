/*
 * Immutable category with an id and a name; ClassifyChildren reuses it for subcategories.
 */
package com.example.yashang.classify;

/**
 * 品牌街的分类
 */
public class Cat
{
	private String catId;
	private String catName;

	public Cat(String catId, String catName)
	{
		super();
		this.catId = catId;
		this.catName = catName;
	}

	public String getCatId()
	{
		return catId;
	}

	public String getCatName()
	{
		return catName;
	}

}
