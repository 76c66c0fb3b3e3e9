/*
 * Offer list fragment that, after the base fragment's setup, installs a SearchBookedOfferPresenter
 * sorted by a fixed key in descending order.
 */
package com.alibaba.wireless.search.v6search.fragment;

import android.os.Bundle;

import com.alibaba.wireless.search.v6search.presenter.SearchBookedOfferPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchBookedOfferFragment extends SearchOffersFragment {
    private String SORT_TYPE = "va_rmdarkgmv30";
    private boolean descendOrder = true;

    static {
        ReportUtil.addClassCallTime(1003363373);
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        SORT_TYPE = "va_rmdarkgmv30";
        // Built after super.onCreate, so it replaces any presenter the base set up there;
        // descendOrder true asks for a descending sort.
        presenter = new SearchBookedOfferPresenter(getContext(),this, SORT_TYPE, descendOrder);
    }

    @Override
    public void requestData(Object data){
    }

}
