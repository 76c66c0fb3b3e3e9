/*
 * Response envelope whose getData overrides BaseOutDo to return the hot-keywords payload from
 * another package. setData stores the object as given, and getData returns null until then.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetOfferHotKeywordsResponse extends BaseOutDo{
	
	private Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData data;

	static {
		ReportUtil.addClassCallTime(-339902663);
	}
	
	@Override
	public Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData getData() {
		return this.data;
	}
	public void setData(
			Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData data) {
		this.data = data;
	}
	
	

}
