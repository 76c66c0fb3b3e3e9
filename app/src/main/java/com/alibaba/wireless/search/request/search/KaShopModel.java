/*
 * Plain data holder for one shop entry, with public fields and no methods, so callers read and
 * write the fields directly.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("serial")
public class KaShopModel implements IMTOPDataObject{
	public String memberId;
	public String company;
	public String offerPic;
	public String memberText;
	public String promotionText;
	public String spm;
	public String link;
	public String windowIcon;
	public String listIcon;
	/**
	 * index is an int, so it defaults to 0 when unset; every other field defaults to null.
	 */
	public int index;
	public String background;
	public String expoData;

	static {
		ReportUtil.addClassCallTime(832828685);
		ReportUtil.addClassCallTime(-350052935);
	}
}
