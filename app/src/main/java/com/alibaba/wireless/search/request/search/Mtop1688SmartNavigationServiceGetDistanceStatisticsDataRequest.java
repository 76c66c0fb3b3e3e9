/*
 * Carries the parameters of a distance statistics call as public fields that callers set directly,
 * with no accessors or checks.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.1688.smartNavigationService.getDistanceStatisticsData";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public String lastLoginMemberId = null;
	public String distance = null;
	public String keywords = null;
	/**
	 * count and categoryId are primitives and cannot be null, so they start at -1 and 0, while the
	 * string fields start null.
	 */
	public long count = -1;
	public long categoryId = 0;
	public String province = null;
	/**
	 * The center coordinates are held as strings, not numbers.
	 */
	public String centerLongi = null;
	public String centerLati = null;
	public String city = null;

	static {
		ReportUtil.addClassCallTime(1219505452);
		ReportUtil.addClassCallTime(-350052935);
	}
}
