/*
 * Immutable product review holding user id and name, content, rank and add time, all as strings.
 */
package com.example.yashang.main;

/**
 * 商品评论
 */
public class Comment
{
	private String userId;
	private String userName;
	private String content;
	private String commentRank;
	private String addTime;

	/**
	 * The rank and time are kept as received; GoodCommentAdapter shows them without conversion.
	 */
	public Comment(String userId, String userName, String content, String commentRank,
			String addTime)
	{
		super();
		this.userId = userId;
		this.userName = userName;
		this.content = content;
		this.commentRank = commentRank;
		this.addTime = addTime;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getContent()
	{
		return content;
	}

	public String getCommentRank()
	{
		return commentRank;
	}

	public String getAddTime()
	{
		return addTime;
	}

}
