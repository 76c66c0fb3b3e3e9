/*
 * Holds three int counters and a list of QueryFavoriteCompanyResItemModel entries, each with plain
 * accessors.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteCompanyResModel implements IMTOPDataObject {
	/**
	 * The int fields default to zero if they are never set, while modelList stays null.
	 */
	private int totalCount;
	private int count;
	private int pageIndex;
	/**
	 * Stored and returned by reference, so changes made through getModelList affect this object.
	 */
	private List<QueryFavoriteCompanyResItemModel> modelList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<QueryFavoriteCompanyResItemModel> getModelList() {
		return modelList;
	}

	public void setModelList(List<QueryFavoriteCompanyResItemModel> modelList) {
		this.modelList = modelList;
	}

}
