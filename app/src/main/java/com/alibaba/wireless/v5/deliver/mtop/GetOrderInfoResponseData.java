/*
 * Order summary payload: receiver details, entry ids, picture, quantity, unit, number of kinds,
 * and the partial-deliver and partial-refund flags. Every member is a plain accessor except
 * getReceiverContact, which picks one contact number from the two stored ones.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import android.text.TextUtils;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetOrderInfoResponseData implements IMTOPDataObject{
	/**
	 * The order id is a long here, unlike the String order id that the send requests take.
	 */
	private long id;
	
	// 收货人名称
	private String receiverName;
	// 收货人地址
	private String receiverAddress;
	// 收货人联系方式
	private String toPhone;
    private String toMobile;
	// 订单子项ID
	private String orderEntryIds;
	// 订单的图片
	private String imgUrl;
	// 总购买件数
	private double quantity;
	// 订单是否部分发货
	private boolean partDeliver;
	// 订单是否部分退货
	private boolean partRefund;
	// 单位
	private String unit;
	// 共购买几类
	private int kinds;
	
	public long getId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getReceiverName() {
		return receiverName;
	}
	
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	
	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	/**
	 * Prefers the mobile number and falls back to the phone number, returning "" when both are
	 * null or empty; it never returns null. Examples: mobile empty and phone set gives the phone;
	 * both set gives the mobile.
	 */
	public String getReceiverContact() {
		return TextUtils.isEmpty(getToMobile()) && TextUtils.isEmpty(getToPhone()) 
				? "" : (TextUtils.isEmpty(getToMobile())
						? getToPhone() : getToMobile());
	}
	
	public String getToPhone() {
		return toPhone;
	}

	public void setToPhone(String toPhone) {
		this.toPhone = toPhone;
	}

	public String getToMobile() {
		return toMobile;
	}

	public void setToMobile(String toMobile) {
		this.toMobile = toMobile;
	}

	public String getOrderEntryIds() {
		return orderEntryIds;
	}
	
	public void setOrderEntryIds(String orderEntryIds) {
		this.orderEntryIds = orderEntryIds;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public double getQuantity() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return quantity;
	}
	
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public boolean isPartRefund() {
		return partRefund;
	}

	public void setPartRefund(boolean partRefund) {
		this.partRefund = partRefund;
	}

	public boolean isPartDeliver() {
		return partDeliver;
	}

	public void setPartDeliver(boolean partDeliver) {
		this.partDeliver = partDeliver;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getKinds() {
		return kinds;
	}

	public void setKinds(int kinds) {
		this.kinds = kinds;
	}
}
