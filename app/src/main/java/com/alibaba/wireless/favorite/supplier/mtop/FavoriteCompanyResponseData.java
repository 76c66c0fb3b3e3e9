/*
 * Holds one page of favorite-company results as an MTOP data object: a total count, a count, a
 * page index and a list of FavoriteCompany entries. Each getter and setter first asks
 * InstrumentAPI.support whether the shared static $surgeonFlag handler takes over that method's
 * own key. If it does, the method passes this object and any argument to surgeon$dispatch and
 * returns its result, or simply returns for a setter. Otherwise it reads or writes the field
 * directly.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteCompanyResponseData implements IMTOPDataObject{

	private int totalCount;
	private int count;
	private int pageIndex;
	private List<FavoriteCompany> modelList;
	public int getCount() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			// The dispatched result is cast to Integer and unboxed, so a null result would throw
			// NullPointerException rather than give 0.
			return ((Integer)surgeon.surgeon$dispatch("5", new java.lang.Object[]{this})).intValue();
		}
		return count;
	}
	public List<FavoriteCompany> getModelList() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (java.util.List)surgeon.surgeon$dispatch("7", new java.lang.Object[]{this});
		}
		// A missing list comes back as a fresh empty ArrayList, so callers can loop without a null
		// check. That list is not stored: adding to it leaves modelList null, and the next call
		// returns another new list.
		return modelList == null ? new ArrayList<FavoriteCompany>() : modelList;
	}
	public int getPageIndex() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return ((Integer)surgeon.surgeon$dispatch("3", new java.lang.Object[]{this})).intValue();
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
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new java.lang.Object[]{this,count});
			return;
		}
		this.count = count;
	}
	public void setModelList(List<FavoriteCompany> modelList) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new java.lang.Object[]{this,modelList});
			return;
		}
		this.modelList = modelList;
	}
	public void setPageIndex(int pageIndex) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new java.lang.Object[]{this,pageIndex});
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
	/**
	 * Static, so one handler is shared by every instance and consulted at the start of each
	 * accessor in this class.
	 */
	private static transient com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;
}
