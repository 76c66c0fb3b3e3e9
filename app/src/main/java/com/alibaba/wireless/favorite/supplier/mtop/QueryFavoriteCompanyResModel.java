/*
 * Carries one page of a favorite-company query result: the paging total, the number returned in
 * this page, the page index and the list of QueryFavoriteCompanyResItemModel entries. Each
 * accessor gives the static $surgeonFlag handler first refusal on its own key through
 * InstrumentAPI.support and surgeon$dispatch. If the handler does not take the key, the accessor
 * falls back to the plain field.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteCompanyResModel  implements IMTOPDataObject{

	/**
	 * 翻页的总结果数
	 */
	private int totalCount;  
	private int count;//当前返回的总结果数
	/**
	 * No base is fixed here; the index is stored and returned exactly as set, and it defaults to 0
	 * when never set.
	 */
	private int pageIndex;
	private List<QueryFavoriteCompanyResItemModel> modelList;  //返回的结果
	public int getCount() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			// Keys are local to each class: getCount uses "3" here but "5" in
			// FavoriteCompanyResponseData, so the same key string does not pick the same method
			// across classes.
			return ((Integer)surgeon.surgeon$dispatch("3", new java.lang.Object[]{this})).intValue();
		}
		return count;
	}
	public List<QueryFavoriteCompanyResItemModel> getModelList() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (java.util.List)surgeon.surgeon$dispatch("7", new java.lang.Object[]{this});
		}
		// Unlike FavoriteCompanyResponseData.getModelList, this returns null as it is when no list
		// was set, so callers must check before iterating.
		return modelList;
	}
	public int getPageIndex() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return ((Integer)surgeon.surgeon$dispatch("5", new java.lang.Object[]{this})).intValue();
		}
		return pageIndex;
	}
	public int getTotalCount() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return ((Integer)surgeon.surgeon$dispatch("1", new java.lang.Object[]{this})).intValue();
		}
		return totalCount;
	}
	public void setCount(int count) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new java.lang.Object[]{this,count});
			return;
		}
		this.count = count;
	}
	public void setModelList(List<QueryFavoriteCompanyResItemModel> modelList) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new java.lang.Object[]{this,modelList});
			return;
		}
		// Stores the caller's list reference directly, so later changes to that list show up
		// through getModelList.
		this.modelList = modelList;
	}
	public void setPageIndex(int pageIndex) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new java.lang.Object[]{this,pageIndex});
			return;
		}
		this.pageIndex = pageIndex;
	}
	public void setTotalCount(int totalCount) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new java.lang.Object[]{this,totalCount});
			return;
		}
		this.totalCount = totalCount;
	}
	private static transient com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;
}
