/*
 * A diagnose offer presenter that differs only in recording its phases under the
 * "path_fragment_booked" offer path.
 */
package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;

import com.alibaba.wireless.search.v6search.util.SearchDiagnose;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchBookedOfferPresenter extends SearchDiagnoseOfferPresenter {
    static {
        ReportUtil.addClassCallTime(955919987);
    }

    public SearchBookedOfferPresenter(Context context, ISearchOfferView v6OfferView, String keyword, boolean locateSuccess) {
        super(context, v6OfferView, keyword, locateSuccess);

        // The parent leaves offerPath null, so it is set here once super has returned.
        offerPath = SearchDiagnose.buildOfferPath("path_fragment_booked");
    }
}
