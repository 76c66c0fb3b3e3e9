/*
 * Holds a list of footprint entries and a total count. The content list starts null, and
 * totalCount starts at 200, so a new object reports 200 until setTotalCount replaces it.
 */
package com.alibaba.wireless.v5.request.myali;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V6MyFootprintResponseData implements IMTOPDataObject {

	/**
	 * This is null until setContent is called, so callers must check for null before iterating.
	 */
	private List<V6MyFootprintResponseModel> content = null;
	/**
	 * The default of 200 is what getTotalCount returns when no value has been set.
	 */
	private int totalCount = 200; // 总量
	public V6MyFootprintResponseData() {
	}
	public List<V6MyFootprintResponseModel> getContent() {
		return content;
	}
	public void setContent(List<V6MyFootprintResponseModel> content) {
		this.content = content;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}


	
}
