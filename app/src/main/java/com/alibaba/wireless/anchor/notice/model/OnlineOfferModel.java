/*
 * Supplies pages of on-sale offers for the paging framework. asyncLoadData fetches a page through
 * the shared OfferRepository, and data2list extracts the offer list. mergeData appends each newly
 * loaded page to the data the base model already holds. The owning view model passes the
 * repository in.
 */
package com.alibaba.wireless.anchor.notice.model;

import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.anchor.notice.OfferRepository;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.List;

public class OnlineOfferModel extends APagingModel<
        OnlineOfferListResponse.OnlineOfferListData,
        OnlineOfferListResponse.OnlineOfferListData.Offer
    > {

    private OfferRepository offerRepository;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OnlineOfferModel(OfferRepository offerRepository) {
        this.offerRepository = offerRepository;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, OnlineOfferListResponse.OnlineOfferListData fullData) {
        // Appends only when both lists exist, so a null held list silently loses the new offers.
        // fullData and its resultModel must be non-null, or this throws.
        if (this.getData().resultModel.offerList != null && fullData.resultModel.offerList != null) {
            this.getData().resultModel.offerList.addAll(fullData.resultModel.offerList);
        }
        // Both totals are overwritten with the latest response's values rather than summed. Unlike
        // the favorites model, no page index is stored here.
        this.getData().resultModel.totalCount = fullData.resultModel.totalCount;
        this.getData().resultModel.totalPage = fullData.resultModel.totalPage;
    }

    @Override
    public List<OnlineOfferListResponse.OnlineOfferListData.Offer> data2list(OnlineOfferListResponse.OnlineOfferListData fullData) {
        // A missing page or resultModel yields null instead of an exception.
        if (fullData != null && fullData.resultModel != null) {
            return fullData.resultModel.offerList;
        }
        return null;
    }

    @Override
    public OnlineOfferListResponse.OnlineOfferListData asyncLoadData(APagingVM.Mode loadMode, String refreshPage, String loadmorePage) throws MVVMException {
        // Without a repository no request is made and null is returned; otherwise the loading mode
        // and both page strings pass straight through.
        if (offerRepository != null) {
            return offerRepository.loadOnlineOffer(loadMode, refreshPage, loadmorePage);
        }
        return null;
    }
}
