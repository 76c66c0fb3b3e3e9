/*
 * Request descriptor that holds the API name, version "1.0" and two false flags as public fields.
 * It carries no query parameters, so every instance starts out the same.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688ActivityTypeServiceGetActivityTypesRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.activityTypeService.getActivityTypes";
	public String VERSION = "1.0"; 
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	static {
		ReportUtil.addClassCallTime(1025656684);
		ReportUtil.addClassCallTime(-350052935);
	}

}
