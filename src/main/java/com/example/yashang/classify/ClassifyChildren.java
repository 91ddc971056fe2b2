package com.example.yashang.classify;

/**
 * 子分类：与品牌街的分类 Cat 同为 cat_id / cat_name
 */
public class ClassifyChildren extends Cat
{
	/**
	 * Adds nothing to Cat; id and name go straight to its constructor.
	 */
	public ClassifyChildren(String catId, String catName)
	{
		super(catId, catName);
	}

}
