/*
 * Groups a store's rating summary for one offer: the offer and user ids, an average star level and
 * a list of OfferStoreRate items. It is a bean with plain getters and setters and no logic.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.comment;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.pnf.dex2jar2;

import java.io.Serializable;
import java.util.List;

/**
 * It implements Serializable rather than the MTOP data-object interface used by CommentItemModel.
 */
public class CommentStoreModel implements Serializable {

    private long offerId;
    private long userId;

    /** 卖家店铺综合评分 */
    private float rateAverageStarLevel;
    /**
     * The list reference is stored and returned as given, so a caller's later changes to it show
     * up here. It stays null until setRateDsrItems is called.
     */
    private List<OfferStoreRate> rateDsrItems;

    public long getOfferId() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public long getUserId() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns 0 when never set, which looks the same as a real zero average.
     */
    public float getRateAverageStarLevel() {
        return rateAverageStarLevel;
    }

    public void setRateAverageStarLevel(float rateAverageStarLevel) {
        this.rateAverageStarLevel = rateAverageStarLevel;
    }

    public List<OfferStoreRate> getRateDsrItems() {
        return rateDsrItems;
    }

    public void setRateDsrItems(List<OfferStoreRate> rateDsrItems) {
        this.rateDsrItems = rateDsrItems;
    }
}
