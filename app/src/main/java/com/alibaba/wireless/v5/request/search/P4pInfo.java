/*
 * Public-field holder referenced from OffersResponseData.p4pInfo. Unlike the other classes here,
 * it neither implements IMTOPDataObject nor extends BaseOutDo, and it has no accessors.
 */
package com.alibaba.wireless.v5.request.search;

public class P4pInfo {
	/**
	 * 采购商bid
     */
	public String bidId;

	/**
	 * 本次请求sessionid
     */
	public String p4pSessionId;

	/**
	 * 本次展现p4p供应商id
     */
	public String p4pIds;

	/**
	 * 当前用户在app端的p4p竞价数量
     */
	public int appP4PBidTotalCount;
}
