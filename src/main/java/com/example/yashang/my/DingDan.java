/*
 * Holds one order together with its goods list, fixed at construction. It is Serializable so
 * PingLunFragment can pass a whole order to DingdanDetailActivity through a Bundle.
 */
package com.example.yashang.my;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class DingDan implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String orderSn;
	private String orderTime;
	/**
	 * PingLunFragment filters orders by substrings of this status text, read through
	 * getOrderStatus.
	 */
	private String orderStatus;
	private String shippingStatus;
	private String payStatus;
	private String orderStatus2;
	private String totalFee;
	private String handler;
	/**
	 * Serializing a DingDan also serializes this list and each MyGoodslist in it, so the list
	 * instance must itself be serializable, as ArrayList is, or writing the order fails.
	 */
	private List<MyGoodslist> goodslists;
	private String opsst;
	private String goodscount;

	public DingDan(String orderId, String orderSn, String orderTime, String orderStatus,
			String shippingStatus, String payStatus, String orderStatus2, String totalFee,
			String handler, List<MyGoodslist> goodslists, String opsst, String goodscount)
	{
		super();
		this.orderId = orderId;
		this.orderSn = orderSn;
		this.orderTime = orderTime;
		this.orderStatus = orderStatus;
		this.shippingStatus = shippingStatus;
		this.payStatus = payStatus;
		this.orderStatus2 = orderStatus2;
		this.totalFee = totalFee;
		this.handler = handler;
		this.goodslists = goodslists;
		this.opsst = opsst;
		this.goodscount = goodscount;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public String getOrderSn()
	{
		return orderSn;
	}

	public String getOrderTime()
	{
		return orderTime;
	}

	public String getOrderStatus()
	{
		return orderStatus;
	}

	public String getTotalFee()
	{
		return totalFee;
	}

	public List<MyGoodslist> getGoodslists()
	{
		return goodslists;
	}

}
