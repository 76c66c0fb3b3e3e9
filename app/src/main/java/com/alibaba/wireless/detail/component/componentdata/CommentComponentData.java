/*
 * Holds the offer for comment display and accepts any non-null offer. getOfferStoreInfo lazily
 * builds a CommentStoreModel from the offer's id, user id, average star level and store rating
 * items, and caches it for later calls.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.CommentStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;

public class CommentComponentData implements ComponentData<OfferModel> {

    private OfferModel mOfferModel;

    private CommentStoreModel mStoreModel;

    @Override
    public boolean init(OfferModel offermodel) {

        mOfferModel = offermodel;

        return mOfferModel != null;

    }

    public OfferModel getOfferModel(){
        return mOfferModel;
    }

    public OfferCommentModel getOfferCommentModel(){
        // Not cached: each call reads from the offer and may return null.
        return mOfferModel.getOfferCommentModel();
    }

    public CommentStoreModel getOfferStoreInfo(){
        // Built once, so later changes to the offer do not reach the cached model.
        if(mStoreModel == null){
            mStoreModel = new CommentStoreModel();
            mStoreModel.setOfferId(mOfferModel.getOfferId());
            try{
                // The user id arrives as a string; a non-numeric value is logged and the user id
                // is left unset, while building continues.
                mStoreModel.setUserId(Long.parseLong(mOfferModel.getUserId()));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            OfferCommentModel ocm = mOfferModel.getOfferCommentModel();
            // A missing comment model gives an average star level of 0.
            mStoreModel.setRateAverageStarLevel(ocm == null? 0 : ocm.getRateAverageStarLevel());
            if(mOfferModel.getOfferStoreModel() != null){
                mStoreModel.setRateDsrItems(mOfferModel.getOfferStoreModel().getRateDsrItems());
            }
        }
        return mStoreModel;
    }
}
