/*
 * Carries the offer, its base data and the comment fields that OfferCommentConverter fills. The
 * @UIField strings content, score and specInfo are the values exposed for binding, and hasComment
 * decides which layout the component uses. getCommentStoreModel builds a CommentStoreModel lazily
 * on first call and caches it in mStoreModel, so later calls return that same object even if the
 * offer or base data is replaced afterwards.
 */
package com.alibaba.wireless.detail_v2.component.comment;

import com.alibaba.wireless.detail.netdata.offerdatanet.comment.CommentStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class OfferCommentVM implements ComponentData {
    private OfferModel offerModel;
    private BaseDataModel baseDataModel;
    private boolean hasComment;
    private CommentStoreModel mStoreModel;
    private String detailLink;
    @UIField
    public String content;
    @UIField
    public String score;
    @UIField
    public String specInfo;

    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }

    public BaseDataModel getBaseDataModel() {
        return baseDataModel;
    }

    public void setBaseDataModel(BaseDataModel baseDataModel) {
        this.baseDataModel = baseDataModel;
    }

    /**
     * Requires baseDataModel and offerModel to be set first. A null or non-numeric user id makes
     * Long.parseLong throw NumberFormatException, which is printed and leaves the user id unset.
     * The star level defaults to 0 without a comment model, and DSR items are copied only when a
     * store model exists; the early return still leaves mStoreModel cached.
     */
    public CommentStoreModel getCommentStoreModel() {
        if (mStoreModel == null) {
            mStoreModel = new CommentStoreModel();
            mStoreModel.setOfferId(baseDataModel.getOfferId());
            try {
                mStoreModel.setUserId(Long.parseLong(baseDataModel.getUserId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            OfferCommentModel offerCommentModel = offerModel.getOfferCommentModel();
            mStoreModel.setRateAverageStarLevel(offerCommentModel == null ? 0 : offerCommentModel.getRateAverageStarLevel());
            if (offerModel.getOfferStoreModel() == null) {
                return mStoreModel;
            }
            mStoreModel.setRateDsrItems(offerModel.getOfferStoreModel().getRateDsrItems());
        }

        return mStoreModel;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

}
