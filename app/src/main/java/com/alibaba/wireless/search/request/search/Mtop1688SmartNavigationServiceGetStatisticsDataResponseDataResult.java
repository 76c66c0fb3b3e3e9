/*
 * Holds one row of the statistics reply: a type string, a title object and a list of
 * SearchStatisticsModel children. The title and child types come from a different package than
 * this class.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResultTitle;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult implements IMTOPDataObject {
	private String type = null;
	private Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResultTitle title;
	/**
	 * Starts as an empty list, so a row with no children still returns an empty list from
	 * getChildren. setChildren stores the list it is given, not a copy, and it accepts null.
	 */
	private List<SearchStatisticsModel> children = new ArrayList<SearchStatisticsModel>();

	static {
		ReportUtil.addClassCallTime(-1931151946);
		ReportUtil.addClassCallTime(-350052935);
	}

	public Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResultTitle getTitle() {
		return title;
	}

	public void setTitle(Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResultTitle title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<SearchStatisticsModel> getChildren() {
		return children;
	}

	public void setChildren(List<SearchStatisticsModel> children) {
		this.children = children;
	}
}
