/*
 * Request descriptor for the company search call. Public fields carry keywords, category, paging,
 * sort, location, online status and device data beside the API name, version and flags.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688CompanyServiceGetCompanysRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.companyService.getCompanys";
	public String VERSION = "1.0"; 
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * creditFlag is a Boolean object, so null is a third state beside true and false.
	 */
	public  Boolean	creditFlag = null;
	public  String	keywords = null;
	public  long	categoryId = 0; //当前大的分类ID
	public  long	pageSize = 0;
	public  String	onlineStatus = null;
	public  String	city = null;
	public  String	distance = null;
	public  String	sortType = null;
	public  String	province = null;
	public  long	bizType = 0;
	public  String	centerLongi = null;

	public  String	feature = null;

	public  String	longitude = null;
	public  String	centerLati = null;
	public  String	latitude = null;
	/**
	 * The numeric fields beginPage, pageSize, categoryId and bizType default to 0; the string
	 * fields default to null.
	 */
	public  long	beginPage = 0;
	public  String	lastLoginMemberId = null;
	public  String	userAgent = null;

	public String pageId = null;
	public String deviceId = null;

	static {
		ReportUtil.addClassCallTime(1462648152);
		ReportUtil.addClassCallTime(-350052935);
	}

}
