/*
 * Plain data holder for the bottom bar. It holds offer, user, seller and activity identifiers as
 * strings, the icon and operation item lists, and three numeric layout values. Instances compare
 * by value, so equals and hashCode list the fields by hand, and a new field must be added to both.
 * Each of the two methods first hands the call to the $surgeonFlag hook when InstrumentAPI.support
 * reports that method's id.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;
import java.util.Objects;

public class BottomBarModel  {
    private static transient ISurgeon $surgeonFlag;
    public String activityEndTimestamps;
    public String activityId;
    public String activityStartTimestamps;
    public String clientId;
    public String defaultOfferImg;
    public List<IconItemModel> iconBtnItems;
    public boolean isCHTOffer;
    public String jzCouponId;
    public String loginId;
    public String offerId;
    public String offerTitle;
    public List<ButtonItemModel> operationItems;
    public String price;
    public String saledCount;
    public String sceneKey;
    public String sellerMemberId;
    public String topicId;
    public String userId;
    /**
     * Only these three fields have set defaults: radius 0 and weight 0.5. operationGap stays at
     * the int default 0.
     */
    public int operationRadius = 0;
    public int operationGap;
    public float operationBtnWeight = 0.5f;

    @Override // java.lang.Object
    public boolean equals(Object o) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = true;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof BottomBarModel)) {
            return false;
        }
        BottomBarModel bottomBarModel = (BottomBarModel) o;
        // Compares all 21 fields. Primitives use ==. The float uses Float.compare, so NaN matches
        // NaN and 0.0f differs from -0.0f, in step with Float.valueOf in hashCode. Everything else
        // uses Objects.equals, which treats two nulls as equal and compares the lists element by
        // element in order. z is cleared if any one of them differs.
        if (!(this.operationRadius == bottomBarModel.operationRadius && Objects.equals(this.clientId, bottomBarModel.clientId) && this.operationGap == bottomBarModel.operationGap && this.isCHTOffer == bottomBarModel.isCHTOffer && Float.compare(this.operationBtnWeight, bottomBarModel.operationBtnWeight) == 0 && Objects.equals(this.operationItems, bottomBarModel.operationItems) && Objects.equals(this.iconBtnItems, bottomBarModel.iconBtnItems) && Objects.equals(this.defaultOfferImg, bottomBarModel.defaultOfferImg) && Objects.equals(this.loginId, bottomBarModel.loginId) && Objects.equals(this.sellerMemberId, bottomBarModel.sellerMemberId) && Objects.equals(this.userId, bottomBarModel.userId) && Objects.equals(this.sceneKey, bottomBarModel.sceneKey) && Objects.equals(this.price, bottomBarModel.price) && Objects.equals(this.offerId, bottomBarModel.offerId) && Objects.equals(this.saledCount, bottomBarModel.saledCount) && Objects.equals(this.offerTitle, bottomBarModel.offerTitle) && Objects.equals(this.jzCouponId, bottomBarModel.jzCouponId) && Objects.equals(this.activityId, bottomBarModel.activityId) && Objects.equals(this.topicId, bottomBarModel.topicId) && Objects.equals(this.activityEndTimestamps, bottomBarModel.activityEndTimestamps) && Objects.equals(this.activityStartTimestamps, bottomBarModel.activityStartTimestamps))) {
            z = false;
        }
        return z;
    }

    @Override // java.lang.Object
    public int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // Hashes 20 of the fields and leaves out clientId. The contract still holds because equal
        // models also agree on this subset, but models that differ only in clientId share a hash.
        return Objects.hash(this.operationItems, this.iconBtnItems, this.defaultOfferImg, this.loginId, Integer.valueOf(this.operationRadius), Integer.valueOf(this.operationGap), this.sellerMemberId, this.userId, this.sceneKey, this.price, this.offerId, this.saledCount, this.offerTitle, this.jzCouponId, this.activityId, this.topicId, Boolean.valueOf(this.isCHTOffer), this.activityEndTimestamps, this.activityStartTimestamps, Float.valueOf(this.operationBtnWeight));
    }
}
