/*
 * Request descriptor with the API name, version and flags, plus a keyword and a category id.
 * keywords starts null and categoryId starts at 0.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartQueryServiceGetIndustryDistrictRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.smartQueryService.getIndustryDistrict";
	public String VERSION = "1.0"; 
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String   keywords = null;
	public long   categoryId = 0;

	static {
		ReportUtil.addClassCallTime(2052928262);
		ReportUtil.addClassCallTime(-350052935);
	}

}
