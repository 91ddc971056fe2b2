/*
 * Holds one delivery method as strings set once in the constructor; only the id and name are
 * exposed, and the other four values stay inside the object.
 */
package com.example.yashang.main;

/**
 * 配送方式
 */
public class Shipping
{
	private String shippingId;
	private String shippingName;
	private String shippingCode;
	private String shippingDesc;
	private String insure;
	private String supportCod;

	public Shipping(String shippingId, String shippingName, String shippingCode,
			String shippingDesc, String insure, String supportCod)
	{
		super();
		this.shippingId = shippingId;
		this.shippingName = shippingName;
		this.shippingCode = shippingCode;
		this.shippingDesc = shippingDesc;
		this.insure = insure;
		this.supportCod = supportCod;
	}

	public String getShippingId()
	{
		return shippingId;
	}

	public String getShippingName()
	{
		return shippingName;
	}

}
