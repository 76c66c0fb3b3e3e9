/*
 * Base for objects that turn a response of type T into row items for list mode or grid mode.
 * Subclasses must supply listMethod and gridMethod, while the mode-switch hooks and the data
 * setter do nothing unless overridden.
 */
package com.alibaba.wireless.v5.search.searchmvvm.state;

import com.alibaba.wireless.v5.search.searchmvvm.factory.BaseSearchMvvmOrder;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class SearchBaseStateView<T extends IMTOPDataObject> {
	/**
	 * Set by the caller before each build; subclasses treat 1 as the first page.
	 */
	protected int currentPage;
	protected BaseSearchMvvmOrder baseSearchMvvmOrder;

	public abstract void listMethod(T searchGetOffersResponseData);

	public abstract void gridMethod(T searchGetOffersResponseData);

	public  void changeListMethod(){}
	
	public  void changeGridMethod(){}

	public  void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public  void setSearchGetOffersResponseData(T data){
		
	}

}
