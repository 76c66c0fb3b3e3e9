/*
 * Request for search-input hot words against a datasource query API; every field is public and
 * preset, including dsId, so a caller changes values by plain assignment, and params starts null.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchInputHotWordRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.cbu.wireless.datasource.query";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String params = null;
	public long dsId = 676204;

	static {
		ReportUtil.addClassCallTime(425764138);
		ReportUtil.addClassCallTime(-350052935);
	}

}
