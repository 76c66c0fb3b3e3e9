/*
 * Carries one page of favorite-offer query results: a list of item models alongside totalCount,
 * count and pageIndex. All are plain fields set and read through accessors, and no code here keeps
 * them consistent with each other.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteOfferResModel implements IMTOPDataObject {

	/**
	 * The three int fields default to 0 until set.
	 */
	private int totalCount;
	private int count;
	private int pageIndex;
	/**
	 * Stays null until setModelList is called.
	 */
	private List<QueryFavoriteOfferResItemModel> modelList;

	public int getCount() {
		return count;
	}

	public List<QueryFavoriteOfferResItemModel> getModelList() {
		return modelList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * total result size
	 * 
	 * @return
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setModelList(List<QueryFavoriteOfferResItemModel> modelList) {
		this.modelList = modelList;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * total result size
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
