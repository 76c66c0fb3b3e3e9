/*
 * Diagnosed presenter for the normal offer list that can serve the first page from a cache. If the
 * hosting Context's intent says the search came from input, it looks up a cached response. On a
 * hit, it runs that response through the same process and refresh steps as a network response.
 * Otherwise, it requests the page from the network. Each refresh also hands non-null results to
 * the Context when the Context implements V6SearchResultCallback.
 */
package com.alibaba.wireless.v5.v6search.presenter;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.v5.request.search.OffersResponse;
import com.alibaba.wireless.v5.request.search.OffersResponseData;
import com.alibaba.wireless.v5.v6search.listener.V6SearchResultCallback;
import com.alibaba.wireless.v5.v6search.net.SearchApiPool;
import com.alibaba.wireless.v5.v6search.util.SearchDiagnose;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;

public class SearchNormalOfferPresenter extends SearchDiagnoseOfferPresenter {

    public SearchNormalOfferPresenter(Context context, ISearchOfferView view, String sortType, boolean isCate) {
        super(context, view, sortType, isCate);
        offerPath = SearchDiagnose.buildOfferPath("path_fragment_normal");
    }

    @Override
    public void requestFirstPageOffer() {
        Log.d("v6_search", "requestOfferByCache");

        Context context = getContext();
        // With no Context, nothing is requested at all, from either the cache or the network.
        if (context != null) {
            String fromWhere = SearchIntentUtil.getValueByIntent(context, "fromWhere");
            if ("from_input".equals(fromWhere)) {
                requestFirstPageOfferByCache();
            } else {
                SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data_from_net");
                super.requestFirstPageOffer();
            }
        }
    }

    /**
     * On a cache miss the phase is recorded and the first page is requested from the network.
     */
    private void requestFirstPageOfferByCache() {
        OffersResponse response = getOffersFromCache();
        if (response != null) {
            Log.d("v6_search", "get data from hascache");
            SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data_has_cache", getProperties());
            processNormalOfferData(response.getData());
            // The cached data is processed and then refreshed at once; no network request is made
            // for this page.
            refreshNormalOfferView(response.getData());
        } else {
            SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data_no_cache", getProperties());
            // Calling super skips this class's override, so the fromWhere check is not repeated
            // and the call cannot loop back here.
            super.requestFirstPageOffer();
        }
    }

    @Override
    public void refreshNormalOfferView(OffersResponseData res) {
        Context context = getContext();
        if (context != null) {
            if (res != null && context instanceof V6SearchResultCallback) {
                V6SearchResultCallback callback = ((V6SearchResultCallback) context);
                callback.onResultReturn(res);
            }

            // The parent refresh runs only when a Context exists, and only after the callback has
            // received the result.
            super.refreshNormalOfferView(res);
        }
    }

    public OffersResponse getOffersFromCache() {
        // The cache lookup is keyed by the getOffers API name plus a key taken from the Context's
        // intent; the caller treats a null return as a miss.
        return SearchApiPool.requestOffersByCache("mtop.1688.offerService.getOffers", SearchIntentUtil.getKey(getContext()));
    }
}
