/*
 * Carries the parameters of a statistics call, mostly as public fields that callers set directly.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.1688.sn.common.getStatisticsData";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	public String keywords = null;
	public long categoryId = 0;
	/**
	 * The two category id fields start as empty strings, while keywords, feature and
	 * verticalProductFlag start null.
	 */
	public String postCategoryIds = "";
	public String proCategoryIds = "";
	public String feature = null;
	public String verticalProductFlag = null;

	static {
		ReportUtil.addClassCallTime(1271078177);
		ReportUtil.addClassCallTime(-350052935);
	}
}
