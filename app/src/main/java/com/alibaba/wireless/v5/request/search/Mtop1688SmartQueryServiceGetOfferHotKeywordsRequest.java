/*
 * Parameters for the getOfferHotKeywords call: api name, version, two flags, then keywords,
 * rescnt, categoryId and memberId. The numeric inputs default to 0 and the strings to null.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartQueryServiceGetOfferHotKeywordsRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.1688.smartQueryService.getOfferHotKeywords";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String keywords = null;
	public long rescnt = 0L;
	public long categoryId = 0L;
	public String memberId = null;
}
