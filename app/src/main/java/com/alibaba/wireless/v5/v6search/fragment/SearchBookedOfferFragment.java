/*
 * Product search tab that, on creation, builds a SearchBookedOfferPresenter with a fixed sort key
 * and descending order. The inherited lifecycle then loads and shows offers through that
 * presenter.
 */
package com.alibaba.wireless.v5.v6search.fragment;

import android.os.Bundle;

import com.alibaba.wireless.v5.v6search.presenter.SearchBookedOfferPresenter;

public class SearchBookedOfferFragment extends SearchOffersFragment {
    private String SORT_TYPE = "va_rmdarkgmv30";
    private boolean descendOrder = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SORT_TYPE = "va_rmdarkgmv30";
        presenter = new SearchBookedOfferPresenter(getContext(), this, SORT_TYPE, descendOrder);
    }

    @Override
    public void requestData(Object para) {
    }
}
