/*
 * Search offer presenter whose constructor passes every argument to its parent and then sets
 * offerPath to the path built for the price fragment.
 */
package com.alibaba.wireless.v5.v6search.presenter;

import android.content.Context;

import com.alibaba.wireless.v5.v6search.util.SearchDiagnose;

public class SearchPriceOfferPresenter extends SearchDiagnoseOfferPresenter{

	public SearchPriceOfferPresenter(Context context,ISearchOfferView iView, String sortType, boolean descendOrder) {
		super(context,iView, sortType, descendOrder);
		offerPath = SearchDiagnose.buildOfferPath("path_fragment_price");
	}

}
