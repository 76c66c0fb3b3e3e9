/*
 * Copies the offer, member and category ids out of an offer model in init, then load sends them in
 * a same-store recommendation request and passes a successful result to the listener. init has to
 * run before load, because load reads only the fields that init sets.
 */
package com.alibaba.wireless.detail.component.recommend;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.BaseDynamicComponetData;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;

public class RecommendComponentData extends BaseDynamicComponetData<OfferModel, SameStoreRecommendResponseData.SlaveOffer> {

    private static final String TAG = RecommendComponentData.class.getSimpleName();
    private String mOfferId;
    private String mMemberId;
    private String mCategoryId;

    @Override
    public boolean init(OfferModel offerModel) {
        // String.valueOf never yields an empty string here, so this part of the init check always
        // passes.
        this.mOfferId = String.valueOf(offerModel.getOfferId());
        // Member and category ids are stored as given, so if either is null or empty, init returns
        // false.
        this.mMemberId = offerModel.getMemberId();
        this.mCategoryId = offerModel.getPostCategoryId();

        // Loading is enabled only when offer, member and category ids are all present.
        return !TextUtils.isEmpty(mOfferId) && !TextUtils.isEmpty(mMemberId) && !TextUtils.isEmpty(mCategoryId);
    }

    @Override
    public void load(final DataListener<SameStoreRecommendResponseData.SlaveOffer> listener) {
        super.load(listener);
        OfferDataFetch.reqSameStoreRecommemd(mOfferId, mMemberId, mCategoryId, "2.0", new DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer>() {
            @Override
            public void onSucess(SameStoreRecommendResponseData.SlaveOffer o) {
                // A null listener still sends the request, but its result is dropped here.
                if (listener != null) {
                    listener.onDataLoad(o);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
