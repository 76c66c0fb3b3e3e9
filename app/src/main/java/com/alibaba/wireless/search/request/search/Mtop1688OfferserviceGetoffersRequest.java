/*
 * Request descriptor for offer search with no methods. Public fields carry the API name, version
 * and flags, plus keyword, category, price, quantity, location, sorting, paging, device and bucket
 * parameters.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688OfferserviceGetoffersRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.offerService.getOffers";
	public String VERSION = "1.0"; 
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public boolean 	creditFlag = false;
	public boolean descendOrder = false;
	public String onlineStatus = null;
	public String brandId = null;
	public String city = null;
	/**
	 * priceStart and priceEnd are doubles that default to 0, so an unset range reads as 0 to 0 and
	 * can never be null.
	 */
	public double priceStart = 0;
	public String distance = null;
	/**
	 * quantityBegin, categoryId, pageSize, bizType and beginPage are longs that default to 0. The
	 * boolean filters default to false and the string fields to null.
	 */
	public long	quantityBegin = 0;
	public String province = null;
	public String tags = null;
	public String lastLoginMemberId = null;
	public String keywords = null;
	public long categoryId = 0;
	public long pageSize = 0;
	public boolean onlyAlipay = false;
	public String sortType = null;
	public long bizType = 0;
	public String centerLongi = null;
	public String memberId = null;
	public String centerLati = null;
	public double priceEnd = 0;
	public String activityType = null;
	public String uniqfield = null;
	public long	beginPage = 0;
	public String userAgent = null;

	public String pageId = null;
	public String deviceId = null;
	public String appName = null;
	public String verticalProductFlag = null;
	public String originalCountry = null;
	public String utdid = null;
	public String millionSecondRealtime = null;
	public String bucketIds = null;
	public String filtId = null;
	public String featurePair = null;
	/**
	 * appVersion has no initializer but, as a String field, still defaults to null.
	 */
	public String appVersion;

	static {
		ReportUtil.addClassCallTime(429957816);
		ReportUtil.addClassCallTime(-350052935);
	}
}
