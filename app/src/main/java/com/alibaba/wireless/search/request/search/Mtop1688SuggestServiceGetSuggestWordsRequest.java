/*
 * Request descriptor for suggested words, carrying keywords and type as public fields beside the
 * API name, version and flags; keywords and type both start null.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SuggestServiceGetSuggestWordsRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.suggestService.getSuggestWords";
	public String VERSION = "1.0"; 
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public  String keywords = null;
	public  String type = null;

	static {
		ReportUtil.addClassCallTime(-1502269598);
		ReportUtil.addClassCallTime(-350052935);
	}
}
