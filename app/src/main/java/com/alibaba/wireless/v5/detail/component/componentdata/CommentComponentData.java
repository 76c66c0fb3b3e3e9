/*
 * Keeps the offer for the comment section. On first request it builds a CommentStoreModel from the
 * offer id, the numeric user id, the average star level and the store's rating items, then caches
 * it.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.CommentStoreModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentModel;

public class CommentComponentData implements ComponentData<OfferModel>{
    private OfferModel mOfferModel;

    private CommentStoreModel mStoreModel;

    @Override
    public boolean init(OfferModel input) {
        mOfferModel = input;
        return mOfferModel != null;
    }
    public OfferModel getOfferModel(){
        return mOfferModel;
    }
    public OfferCommentModel getOfferCommentModel(){
        return mOfferModel.getOfferCommentModel();
    }

    /**
     * Built once; later calls return the cached model even if the offer has changed since.
     */
    public CommentStoreModel getOfferStoreInfo() {
        if(mStoreModel == null) {
            mStoreModel = new CommentStoreModel();
            mStoreModel.setOfferId(mOfferModel.getOfferId());
            // A null or non-numeric user id throws NumberFormatException, which is caught here.
            // The model is then still built, with the user id left unset.
            try {
                mStoreModel.setUserId(Long.parseLong(mOfferModel.getUserId()));
            } catch (NumberFormatException nfError) {
                nfError.printStackTrace();
            }

            OfferCommentModel ocm = mOfferModel.getOfferCommentModel();
            // A missing comment model gives an average star level of 0.0.
            mStoreModel.setRateAverageStarLevel(ocm == null ? 0.0F : ocm.getRateAverageStarLevel());
            if(mOfferModel.getOfferStoreModel()!=null) {
                // 设置评论dsr数据（评分信息）
                mStoreModel.setRateDsrItems(mOfferModel.getOfferStoreModel().getRateDsrItems());
            }
        }
        return mStoreModel;
    }
}
