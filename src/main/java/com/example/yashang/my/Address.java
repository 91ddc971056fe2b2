/*
 * Holds one delivery address as values fixed at construction. It is Serializable, so a whole
 * Address can travel in an Intent or Bundle extra.
 */
package com.example.yashang.my;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable
{
	/**
	 * With an explicit version id, deserialization does not reject the stored form after class
	 * changes that keep the fields compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String addressId;
	private String addressName;
	private String userId;
	private String consignee;
	private String email;
	private String country;
	/**
	 * provice, city and district are stored separately from provinceName, cityName and
	 * districtName, and each of the six has its own getter.
	 */
	private String provice;
	private String city;
	private String district;
	private String address;
	private String zipcode;
	private String tel;
	private String mobile;
	private String signBuilding;
	private String bestTime;
	private String carnumber;
	private String provinceName;
	private String cityName;
	private String districtName;
	private int isSeclect;

	/**
	 * Callers must pass the twenty values in exactly this order. Nineteen of them are strings, so
	 * a swapped pair still compiles and silently lands in the wrong field.
	 */
	public Address(String addressId, String addressName, String userId, String consignee,
			String email, String country, String provice, String city, String district,
			String address, String zipcode, String tel, String mobile, String signBuilding,
			String bestTime, String carnumber, String provinceName, String cityName,
			String districtName, int isSeclect)
	{
		super();
		this.addressId = addressId;
		this.addressName = addressName;
		this.userId = userId;
		this.consignee = consignee;
		this.email = email;
		this.country = country;
		this.provice = provice;
		this.city = city;
		this.district = district;
		this.address = address;
		this.zipcode = zipcode;
		this.tel = tel;
		this.mobile = mobile;
		this.signBuilding = signBuilding;
		this.bestTime = bestTime;
		this.carnumber = carnumber;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.districtName = districtName;
		this.isSeclect = isSeclect;
	}

	public String getAddressId()
	{
		return addressId;
	}

	public String getConsignee()
	{
		return consignee;
	}

	public String getProvice()
	{
		return provice;
	}

	public String getCity()
	{
		return city;
	}

	public String getDistrict()
	{
		return district;
	}

	public String getAddress()
	{
		return address;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getCarnumber()
	{
		return carnumber;
	}

	public String getProvinceName()
	{
		return provinceName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public String getDistrictName()
	{
		return districtName;
	}

}
