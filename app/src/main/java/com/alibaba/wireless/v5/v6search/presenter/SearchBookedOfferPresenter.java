/*
 * Diagnosed offer presenter that records its loading and rendering phases under a diagnose path
 * built from the "path_fragment_booked" key.
 */
package com.alibaba.wireless.v5.v6search.presenter;

import android.content.Context;

import com.alibaba.wireless.v5.v6search.util.SearchDiagnose;

public class SearchBookedOfferPresenter extends SearchDiagnoseOfferPresenter {

    public SearchBookedOfferPresenter(Context context, ISearchOfferView view, String sortType, boolean isCate) {
        super(context, view, sortType, isCate);
        offerPath = SearchDiagnose.buildOfferPath("path_fragment_booked");
    }
}
