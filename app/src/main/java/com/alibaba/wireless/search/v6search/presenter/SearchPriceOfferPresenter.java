/*
 * Same presenter as SearchDiagnoseOfferPresenter, except that after the parent constructor runs,
 * offerPath is set by SearchDiagnose.buildOfferPath from the "path_fragment_price" key.
 */
package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;

import com.alibaba.wireless.search.v6search.util.SearchDiagnose;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchPriceOfferPresenter extends SearchDiagnoseOfferPresenter {
    static {
        ReportUtil.addClassCallTime(1579250198);
    }

    public SearchPriceOfferPresenter(Context context, ISearchOfferView ISearchOfferView, String sortType, boolean descendOrder) {
        super(context, ISearchOfferView, sortType, descendOrder);
        this.offerPath = SearchDiagnose.buildOfferPath("path_fragment_price");
    }
}
