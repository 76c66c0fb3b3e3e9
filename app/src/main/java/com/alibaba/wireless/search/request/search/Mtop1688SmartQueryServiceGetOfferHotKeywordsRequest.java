/*
 * Request descriptor with keywords, rescnt, a category id and a member id beside the API name,
 * version and flags.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartQueryServiceGetOfferHotKeywordsRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.smartQueryService.getOfferHotKeywords";
	public String VERSION = "1.0"; 
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public  String	keywords = null;
    /**
     * rescnt and categoryId default to 0; keywords and memberId default to null.
     */
    public  long	rescnt = 0;
	public  long	categoryId = 0;
	public  String	memberId = null;

	static {
		ReportUtil.addClassCallTime(1372801175);
		ReportUtil.addClassCallTime(-350052935);
	}
}
