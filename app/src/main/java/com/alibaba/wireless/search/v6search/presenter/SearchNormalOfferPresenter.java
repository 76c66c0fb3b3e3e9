package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.request.search.OffersResponse;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.v6search.listener.V6SearchResultCallback;
import com.alibaba.wireless.search.v6search.net.SearchApiPool;
import com.alibaba.wireless.search.v6search.util.SearchDiagnose;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Adds delivery of results to a V6SearchResultCallback context and a cache-first loading path,
 * reported under path_fragment_normal.
 */
public class SearchNormalOfferPresenter extends SearchDiagnoseOfferPresenter {
    static {
        ReportUtil.addClassCallTime(1278048210);
    }

    public SearchNormalOfferPresenter(Context context, ISearchOfferView v6OfferView, String keyword, boolean locateSuccess) {
        super(context, v6OfferView, keyword, locateSuccess);

        offerPath = SearchDiagnose.buildOfferPath("path_fragment_normal");
    }

    @Override
    public void requestFirstPageOffer() {
        Log.d("v6_search", "requestOfferByCache");
        Context context = getContext();
        // Without a context nothing is requested and no diagnose phase starts.
        if (context == null) {
            return;
        }
        // Only a search opened from the input page tries the cache first; any other goes to the
        // network.
        if ("from_input".equals(SearchIntentUtil.getValueByIntent(context, "fromWhere"))) {
            requestFirstPageOfferByCache();
        } else {
            SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data_from_net");

            super.requestFirstPageOffer();
        }
    }

    /**
     * On a hit, runs the same process and refresh steps as a network response, so render callbacks
     * and diagnose phases fire as if the data had come from the network. Because the cache is
     * read-once, a second call falls into the no-cache branch, which requests the network.
     */
    private void requestFirstPageOfferByCache() {
        OffersResponse offersResponse = getOffersFromCache();
        boolean hasCache = offersResponse != null;

        if (hasCache) {
            Log.d("v6_search", "get data from hascache");
            SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data_has_cache", getProperties());
            processNormalOfferData(offersResponse.getData());
            refreshNormalOfferView(offersResponse.getData());
        } else {
            SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data_no_cache", getProperties());

            SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data_from_net");

            super.requestFirstPageOffer();
        }
    }

    @Override
    public void refreshNormalOfferView(OffersResponseData responseData) {
        Context context = getContext();
        // With no context the base refresh is skipped as well, so the offer path is not marked
        // successful and the render end callback does not fire.
        if (context == null) {
            return;
        }
        if (responseData != null) {
            if (context instanceof V6SearchResultCallback) {
                ((V6SearchResultCallback)context).onResultReturn(responseData);
            }
        }
        super.refreshNormalOfferView(responseData);
    }

    public OffersResponse getOffersFromCache() {
        // Reading consumes the cache entry for this intent key.
        return SearchApiPool.requestOffersByCache(SearchApiPool.SEARCH_API_GETOFFERS, SearchIntentUtil.getKey(getContext()));
    }
}
