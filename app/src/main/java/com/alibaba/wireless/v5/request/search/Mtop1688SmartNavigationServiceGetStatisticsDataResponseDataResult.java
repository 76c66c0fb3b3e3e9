/*
 * Holds one result node of a statistics response: a title object, a type string and a list of
 * SearchStatisticsModel children. It is a plain data object with no logic, and its values are set
 * through the setters.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult implements IMTOPDataObject {
	
	private Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResultTitle title;
	private String type = null;
	/**
	 * Starts as an empty list, so getChildren returns an empty list rather than null until
	 * setChildren is given null. setChildren stores the caller's list itself, not a copy, so later
	 * changes to that list show up here.
	 */
	private List<SearchStatisticsModel> children=new ArrayList<SearchStatisticsModel>();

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
