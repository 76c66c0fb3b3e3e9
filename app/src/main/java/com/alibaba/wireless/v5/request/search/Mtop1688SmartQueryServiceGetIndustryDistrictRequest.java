/*
 * Parameters for the getIndustryDistrict call: the api name and version, two flags, and the
 * keywords and categoryId inputs, which default to null and 0.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartQueryServiceGetIndustryDistrictRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.1688.smartQueryService.getIndustryDistrict";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String keywords = null;
	public long categoryId = 0L;
}
