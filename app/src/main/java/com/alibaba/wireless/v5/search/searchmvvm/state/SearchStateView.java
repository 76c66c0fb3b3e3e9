/*
 * Builds the row items for the two result layouts from accumulated offer data. For each page,
 * listMethod ("img") or gridMethod ("shopwindow") gets a builder from SearchMvvmFactory, fills a
 * fresh list, and either replaces the matching observable list (page 1) or appends to it. The
 * change methods run when the layout is switched: they build the target list from the stored
 * response if it is empty, or otherwise append only the offers past the builder's pointer.
 * setSearchGetOffersResponseData must run before these, so the stored response holds every page
 * loaded so far.
 */
package com.alibaba.wireless.v5.search.searchmvvm.state;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.v5.search.searchmvvm.factory.SearchMvvmFactory;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOfferResultOffers;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class SearchStateView extends SearchBaseStateView<SearchGetOffersResponseData> {

	protected OBListField itemlist = new OBListField();

	protected OBListField itemgrid = new OBListField();

	protected SearchMvvmFactory searchMvvmFactory = new SearchMvvmFactory();

	protected SearchGetOffersResponseData searchGetOffersResponseData;

	@Override
	public void gridMethod(SearchGetOffersResponseData searchGetOffersResponseData) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		baseSearchMvvmOrder = searchMvvmFactory.produce("shopwindow");
		if (baseSearchMvvmOrder != null) {
			// Page 1 resets the builder's pointer to 0; on later pages the pointer is left as
			// earlier builds set it.
			if (currentPage == 1) {
				baseSearchMvvmOrder.setPointer(0);
			}

			List arrayList = new ArrayList();

			baseSearchMvvmOrder.build(arrayList, searchGetOffersResponseData);

			// Page 1 replaces the grid contents and later pages are appended, so the grid shows
			// all pages in order.
			if (currentPage == 1) {
				itemgrid.set(arrayList);
			} else {
				itemgrid.addAll(arrayList);
			}
		}

	}

	@Override
	public void listMethod(SearchGetOffersResponseData searchGetOffersResponseData) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		baseSearchMvvmOrder = searchMvvmFactory.produce("img");
		if (baseSearchMvvmOrder != null) {
			// Same reset rule as the grid, applied to the "img" builder.
			if (currentPage == 1) {
				baseSearchMvvmOrder.setPointer(0);
			}

			List arrayList = new ArrayList();

			baseSearchMvvmOrder.build(arrayList, searchGetOffersResponseData);

			if (currentPage == 1) {
				itemlist.set(arrayList);
			} else {
				itemlist.addAll(arrayList);
			}
		}
	}

	public void changeListMethod() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		baseSearchMvvmOrder = searchMvvmFactory.produce("img");
		// If the list was never filled, for example because pages were loaded in grid mode, it is
		// built from the whole stored response, which by now contains the offers of every page
		// appended so far.
		if (itemlist.get() == null || itemlist.get().size() <= 0) {
			List arrayList = new ArrayList();
			baseSearchMvvmOrder.build(arrayList, searchGetOffersResponseData);
			itemlist.set(arrayList);
		} else {
			// Otherwise only offers from the pointer to the end are new to this view. With pointer
			// 20 and 40 stored offers, subList(20, 40) builds the last 20. Nothing is added on
			// page 1 or once the pointer has reached the end.
			if (currentPage > 1 && baseSearchMvvmOrder.getPointer() < searchGetOffersResponseData.getOffers().size()) {
				List arrayList = new ArrayList();
				baseSearchMvvmOrder.build(arrayList,
						searchGetOffersResponseData.getOffers().subList(baseSearchMvvmOrder.getPointer(),
								searchGetOffersResponseData.getOffers().size()));
				itemlist.addAll(arrayList);
			}
		}

	}

	public void changeGridMethod() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		baseSearchMvvmOrder = searchMvvmFactory.produce("shopwindow");
		if (itemgrid.get() == null || itemgrid.get().size() <= 0) {
			List arrayList = new ArrayList();
			baseSearchMvvmOrder.build(arrayList, searchGetOffersResponseData);
			itemgrid.set(arrayList);
		} else {
			// Same as changeListMethod, but it also skips when the stored offer list is null.
			if (currentPage > 1 && searchGetOffersResponseData.getOffers() != null && baseSearchMvvmOrder.getPointer() < searchGetOffersResponseData.getOffers().size()) {
				List arrayList = new ArrayList();
				 List<SearchGetOfferResultOffers> list = searchGetOffersResponseData.getOffers()
						.subList(baseSearchMvvmOrder.getPointer(), searchGetOffersResponseData.getOffers().size());

				baseSearchMvvmOrder.build(arrayList, list);
				itemgrid.addAll(arrayList);
			}
		}

	}

	@Override
	public void setSearchGetOffersResponseData(SearchGetOffersResponseData searchGetOffersResponseData) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Page 1 replaces the stored response. A later page appends its offers into the stored
		// response's offer list. A later page is dropped when no response is stored yet or when
		// either offer list is null.
		if (currentPage == 1) {
			this.searchGetOffersResponseData = searchGetOffersResponseData;
		} else {
			if(this.searchGetOffersResponseData != null && this.searchGetOffersResponseData.getOffers()!=null){
				if(searchGetOffersResponseData!=null && searchGetOffersResponseData.getOffers()!=null){
					this.searchGetOffersResponseData.getOffers().addAll(searchGetOffersResponseData.getOffers());
				}
			}
		}
	}

}
