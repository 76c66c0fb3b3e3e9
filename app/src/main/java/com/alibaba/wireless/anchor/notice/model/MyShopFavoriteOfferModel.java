/*
 * Supplies pages of favorite-offer items for the paging framework. asyncLoadData fetches a page
 * through the shared OfferRepository, and data2list pulls the item list out of a page. mergeData
 * folds each newly loaded page into the data the base model already holds. The owning view model
 * passes the repository in and keeps the page position in it.
 */
package com.alibaba.wireless.anchor.notice.model;

import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.anchor.notice.OfferRepository;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.List;

public class MyShopFavoriteOfferModel extends APagingModel<
        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData,
        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem
    > {

    private OfferRepository offerRepository;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public MyShopFavoriteOfferModel(OfferRepository offerRepository) {
        this.offerRepository = offerRepository;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, MyShopFavoriteOfferResponse.MyShopFavoriteOfferData fullData) {
        // The new page's items are appended only when both lists exist. If the held list is null,
        // they are dropped, yet the counters below are still copied. fullData and its model must
        // be non-null, or this throws.
        if (this.getData().model.modelList != null && fullData.model.modelList != null) {
            this.getData().model.modelList.addAll(fullData.model.modelList);
        }
        // Counters always take the newest page's values. For example, if the response reports
        // pageIndex 2, the held pageIndex becomes 2 even though the list now holds both pages.
        this.getData().model.totalCount = fullData.model.totalCount;
        this.getData().model.count = fullData.model.count;
        this.getData().model.pageIndex = fullData.model.pageIndex;
    }

    @Override
    public List<MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem> data2list(MyShopFavoriteOfferResponse.MyShopFavoriteOfferData fullData) {
        // Returns null, rather than throwing, when the page or its model is missing.
        if (fullData != null && fullData.model != null) {
            return fullData.model.modelList;
        }
        return null;
    }

    @Override
    public MyShopFavoriteOfferResponse.MyShopFavoriteOfferData asyncLoadData(APagingVM.Mode loadMode, String refreshPage, String loadmorePage) throws MVVMException {
        // Without a repository no request is made and null is returned; otherwise the mode and
        // both page strings pass straight through.
        if (offerRepository != null) {
            return offerRepository.loadFavoriteOffer(loadMode, refreshPage, loadmorePage);
        }
        return null;
    }
}
