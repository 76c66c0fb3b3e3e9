/*
 * Parameters for the getOfferPrice call: api name, version and two flags, plus keywords (null by
 * default) and categoryId (0 by default).
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartQueryServiceGetOfferPriceRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.1688.smartQueryService.getOfferPrice";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String keywords = null;
	public long categoryId = 0L;
}
