/*
 * Price-sorted product search tab. On creation it builds a SearchPriceOfferPresenter keyed by
 * "price" in ascending order, and requestData reloads the first page using the inherited
 * sort-order flag.
 */
package com.alibaba.wireless.v5.v6search.fragment;

import android.os.Bundle;

import com.alibaba.wireless.v5.v6search.presenter.SearchPriceOfferPresenter;

/**
 * 价格
 */
public class SearchPriceOfferFragment extends SearchOffersFragment {
    private static final String SORT_TYPE = "price";
    private boolean descendOrder = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchPriceOfferPresenter(getContext(), this, SORT_TYPE, descendOrder);
    }

    @Override
    public void requestData(Object para) {
        presenter.requestFirstPageOffer(isSortOrder());
    }
}
