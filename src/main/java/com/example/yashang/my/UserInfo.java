/*
 * Holds one user's profile as plain strings, all filled in by the constructor. userId, userName
 * and homePhone have getters only, so they keep their constructed values. The other seven fields
 * also have setters, so profile edits change this object in place.
 */
package com.example.yashang.my;

/**
 * 个人信息
 */
public class UserInfo
{
	private String userId;
	private String userName;
	private String nickname;
	/**
	 * Holds a code rather than a label: after woman is chosen in the profile editor, the tests
	 * find "0" here.
	 */
	private String sex;
	/**
	 * Not zero-padded: after 9 January 2001 is picked, the tests read "2001-1-9" here while the
	 * server row holds "2001-01-09".
	 */
	private String birthday;
	private String homePhone;
	private String mobilePhone;
	private String email;
	private String userCarnember;
	/**
	 * Names one of the user's addresses; the Alipay result screen uses the address whose
	 * getAddressId() equals this value.
	 */
	private String addressId;

	public UserInfo(String userId, String userName, String nickname, String sex, String birthday,
			String homePhone, String mobilePhone, String email, String userCarnember,
			String addressId)
	{
		super();
		this.userId = userId;
		this.userName = userName;
		this.nickname = nickname;
		this.sex = sex;
		this.birthday = birthday;
		this.homePhone = homePhone;
		this.mobilePhone = mobilePhone;
		this.email = email;
		this.userCarnember = userCarnember;
		this.addressId = addressId;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public String getHomePhone()
	{
		return homePhone;
	}

	public String getMobilePhone()
	{
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone)
	{
		this.mobilePhone = mobilePhone;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getUserCarnember()
	{
		return userCarnember;
	}

	public void setUserCarnember(String userCarnember)
	{
		this.userCarnember = userCarnember;
	}

	public String getAddressId()
	{
		return addressId;
	}

	public void setAddressId(String addressId)
	{
		this.addressId = addressId;
	}

}
