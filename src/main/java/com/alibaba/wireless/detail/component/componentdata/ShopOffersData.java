/*
 * Loads same-store recommended offers for an offer. init copies the offer id, member id and posted
 * category id and reports whether all three are non-empty. load then sends them to OfferDataFetch
 * and, on a non-empty result, stores the recommendations and notifies the listener.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;

import java.util.List;

public class ShopOffersData implements ComponentData<OfferModel> {

    public String offerId;
    public String memberId;
    public String categoryId;
    public List<OfferStoreRecommend> recommends;
    private LoadListener listener;

    @Override
    public boolean init(OfferModel offerModel) {
        offerId = String.valueOf(offerModel.getOfferId());
        memberId = offerModel.getMemberId();
        categoryId = offerModel.getPostCategoryId();
        return !TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(categoryId);
    }

    /**
     * init must run first, because the request uses the ids it copied.
     */
    public void load(LoadListener loadListener) {
        // The listener is kept in a field, so a later load call replaces it, and an earlier
        // request's success then notifies the newest listener.
        listener = loadListener;
        OfferDataFetch.reqSameStoreRecommemd(offerId, memberId, categoryId, new DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer>() {
            @Override
            public void onSucess(SameStoreRecommendResponseData.SlaveOffer slaveOfferModel) {
                // A null or empty result leaves recommends as it was, and no listener is called.
                if (slaveOfferModel != null && slaveOfferModel.storeRecommend != null && slaveOfferModel.storeRecommend.size() != 0) {
                    recommends = slaveOfferModel.storeRecommend;
                    if (listener != null) {
                        listener.onLoad();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    public interface LoadListener {
        void onLoad();
    }
}
