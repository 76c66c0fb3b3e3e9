/*
 * Holds the list of activity-type result entries; the entry type is imported from another package.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688ActivityTypeServiceGetActivityTypesResponseData  implements IMTOPDataObject{
	/**
	 * Starts as an empty ArrayList, so getResult gives an empty list rather than null when nothing
	 * was set. setResult replaces the list reference, and a null argument makes getResult return
	 * null.
	 */
	private List<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult> result = new ArrayList<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult>();

	static {
		ReportUtil.addClassCallTime(-1778279218);
		ReportUtil.addClassCallTime(-350052935);
	}
	
	public List<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult> getResult() {
		return result;
	}

	public void setResult(
			List<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult> result) {
		this.result = result;
	}
}
