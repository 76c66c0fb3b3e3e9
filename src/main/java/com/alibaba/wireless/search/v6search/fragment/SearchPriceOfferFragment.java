/*
 * Offer list fragment that lists offers by price in ascending order through a
 * SearchPriceOfferPresenter created in onCreate.
 */
package com.alibaba.wireless.search.v6search.fragment;

import android.os.Bundle;

import com.alibaba.wireless.search.v6search.presenter.SearchPriceOfferPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 价格列表fragment
 */

public class SearchPriceOfferFragment extends SearchOffersFragment {
    private static final String SORT_TYPE = "price";
    private boolean descendOrder = false;

    static {
        ReportUtil.addClassCallTime(64897306);
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Built after super.onCreate, so it replaces any presenter the base installed;
        // descendOrder false asks for ascending price.
        presenter = new SearchPriceOfferPresenter(getContext(),this, SORT_TYPE, descendOrder);
    }

    @Override
    public void requestData(Object data){
        // Every request starts again from the first page, passing along the sort flag returned by
        // isSortOrder.
        presenter.requestFirstPageOffer(isSortOrder());
    }
}
