/*
 * Immutable holder for one hot search term.
 */
package com.example.yashang.home;

/**
 * 热门搜索词
 */
public class Search
{
	private String text;

	public Search(String text)
	{
		super();
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

}
