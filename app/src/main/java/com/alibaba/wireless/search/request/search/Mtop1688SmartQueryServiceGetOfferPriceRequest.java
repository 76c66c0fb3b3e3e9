/*
 * Request descriptor for the offer-price query, holding keywords and categoryId beside the API
 * name, version and flags. keywords starts null and categoryId starts at 0.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartQueryServiceGetOfferPriceRequest  implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.smartQueryService.getOfferPrice";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String   keywords = null;
	public long   categoryId = 0;

	static {
		ReportUtil.addClassCallTime(-1112499867);
		ReportUtil.addClassCallTime(-350052935);
	}

}
