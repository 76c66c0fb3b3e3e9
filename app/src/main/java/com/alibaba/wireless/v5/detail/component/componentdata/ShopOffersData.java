/*
 * Reads the offer, member and category ids from an offer model in init. load then asks for
 * recommendations from the same store with those ids, keeps the returned list in recommends and
 * notifies the listener. init has to run before load, because load sends whatever ids the fields
 * hold at that moment.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferStoreRecommend;

import java.util.List;

public class ShopOffersData implements ComponentData<OfferModel>{
    public String offerId;
    public String memberId;
    public String categoryId;

    private LoadListener listener;
    public List<OfferStoreRecommend> recommends;

    public interface LoadListener {
        public void onLoad();
    }

    @Override
    public boolean init(OfferModel offer) {
        this.offerId = String.valueOf(offer.getOfferId());
        this.memberId = offer.getMemberId();
        this.categoryId = offer.getPostCategoryId();
        // The offer is accepted only if none of the three ids is null or empty.
        return !TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(categoryId);
    }

    public void load(LoadListener listener) {
        // The callback reads the listener from this field when the response arrives, so a later
        // load call replaces the listener that a pending response will notify.
        this.listener = listener;
        OfferDataFetch.reqSameStoreRecommemd(offerId, memberId, categoryId, new DataFetchCallBack<List<OfferStoreRecommend>>() {
            @Override
            public void onSucess(List<OfferStoreRecommend> res) {
                recommends = res;
                if (ShopOffersData.this.listener != null) {
                    ShopOffersData.this.listener.onLoad();
                }
            }

            @Override
            public void onFail() {
            }
        });
    }
}
