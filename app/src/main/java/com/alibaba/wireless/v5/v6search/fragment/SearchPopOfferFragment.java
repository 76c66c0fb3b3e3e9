package com.alibaba.wireless.v5.v6search.fragment;

import android.os.Bundle;

import com.alibaba.wireless.v5.v6search.presenter.SearchNormalOfferPresenter;

/**
 * 综合: the first offer tab, in the server's general ("pop") order, descending; its first page
 * comes from the input page's cache when the search was started there.
 */
public class SearchPopOfferFragment extends SearchOffersFragment {
    private static final String SORT_TYPE = "pop";
    private boolean descendOrder = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchNormalOfferPresenter(getContext(), this, SORT_TYPE, descendOrder);
    }

    @Override
    public void requestData(Object para) {
        presenter.requestFirstPageOffer(isSortOrder());
    }
}
