/*
 * Holds one payment method as strings set once in the constructor; only the id and name have
 * getters, so the other five values are not readable outside the class.
 */
package com.example.yashang.main;

/**
 * 支付方式
 */
public class Pay
{
	private String payId;
	private String payName;
	private String payCode;
	private String payDesc;
	private String payFee;
	private String isCod;
	private String isOnline;

	public Pay(String payId, String payName, String payCode, String payDesc, String payFee,
			String isCod, String isOnline)
	{
		super();
		this.payId = payId;
		this.payName = payName;
		this.payCode = payCode;
		this.payDesc = payDesc;
		this.payFee = payFee;
		this.isCod = isCod;
		this.isOnline = isOnline;
	}

	public String getPayId()
	{
		return payId;
	}

	public String getPayName()
	{
		return payName;
	}

}
