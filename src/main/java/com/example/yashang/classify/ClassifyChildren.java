package com.example.yashang.classify;

/**
 * 子分类
 */
public class ClassifyChildren
{
	private String catId;
	private String catName;

	public ClassifyChildren(String catId, String catName)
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
