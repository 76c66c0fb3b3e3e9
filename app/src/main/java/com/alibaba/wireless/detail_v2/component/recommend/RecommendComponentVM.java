/*
 * Holds the offer, member, category and sk values read from an offer model, and uses them to
 * request same-store recommendations for the component. init must run before load, because load
 * sends the stored fields as they are; getOfferId exposes the offer id to the component's tab view
 * model.
 */
package com.alibaba.wireless.detail_v2.component.recommend;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.BaseDynamicComponetData;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class RecommendComponentVM implements ComponentData {
    private String mOfferId;
    private String mMemberId;
    private String mCategoryId;
    private String mSk;

    public RecommendComponentVM() {
    }

    /**
     * Returns false when the base data model is missing, or when the offer, member or category id
     * is empty. An empty sk is allowed.
     */
    public boolean init(OfferModel offerModel) {
        BaseDataModel baseDataModel = offerModel.getBaseDataModel();
        if (baseDataModel == null) {
            return false;
        }

        mOfferId = String.valueOf(offerModel.getBaseDataModel().getOfferId());
        mMemberId = offerModel.getBaseDataModel().getMemberId();
        mCategoryId = offerModel.getBaseDataModel().getPostCategoryId();
        mSk = offerModel.getBaseDataModel().getSk();

        return !TextUtils.isEmpty(mOfferId) && !TextUtils.isEmpty(mMemberId) && !TextUtils.isEmpty(mCategoryId);
    }

    /**
     * Only the success path reaches the listener, passing the response as received; the
     * component's own validation rejects a null or empty one. Failures are silently ignored.
     */
    public void load(final BaseDynamicComponetData.DataListener<SameStoreRecommendResponseData.SlaveOffer> listener) {
        OfferDataFetch.reqSameStoreRecommemd(mOfferId, mMemberId, mCategoryId, "3.0", mSk, new DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer>() {
            @Override
            public void onSucess(SameStoreRecommendResponseData.SlaveOffer responseData) {
                if (listener != null) {
                    listener.onDataLoad(responseData);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    public String getOfferId() {
        return mOfferId;
    }
}
