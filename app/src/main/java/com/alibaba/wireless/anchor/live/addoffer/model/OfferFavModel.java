/*
 * Turns each paged offer reply into rows of one OfferListPOJO and records whether more pages
 * remain. transferData takes the page number and totalCount from the reply, sets isLastPage, then
 * builds or extends the list. It returns the same list object every time, so callers see one list
 * that grows across pages.
 */
package com.alibaba.wireless.anchor.live.addoffer.model;

import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class OfferFavModel extends MtopModelSupport {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferListPOJO list = new OfferListPOJO();
    public boolean isLastPage = false;
    public long pageIndex = 1L;

    public OfferFavModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData offerListData = (MyShopFavoriteOfferResponse.MyShopFavoriteOfferData) data;

        // pageIndex comes from the reply, not the request; a reply without a model keeps the
        // previous value.
        if (offerListData.model != null) {
            pageIndex = offerListData.model.pageIndex;
        }
        // Last page when the reply has no list or the rows already held plus this reply reach
        // totalCount, e.g. 10 held + 5 new >= 15. A page 1 reply replaces the list, so no held rows count.
        isLastPage = offerListData.model == null ||
                offerListData.model.modelList == null ||
                (pageIndex == 1L ? 0 : list.size()) + offerListData.model.modelList.size() >= offerListData.model.totalCount;

        // For page 1, build replaces the rows; for any other page it appends them.
        if (offerListData.model != null && offerListData.model.modelList != null) {
            list.build(offerListData.model.modelList, pageIndex);
        }

        return list;
    }

    @Override
    public void mergePage(Object oldPage, Object newPage) {
        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData oldData = (MyShopFavoriteOfferResponse.MyShopFavoriteOfferData) oldPage;
        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData newData = (MyShopFavoriteOfferResponse.MyShopFavoriteOfferData) newPage;
        // Only the model is copied onto the old page; if either page is null, the old page is left
        // as it was.
        if (oldData == null || newData == null) {
            return;
        }
        oldData.model = newData.model;
    }

    /**
     * True both before any rows are built and after an empty page 1 reply.
     */
    public boolean isNoData() {
        return list == null || list.list.get() == null || list.list.get().size() == 0;
    }
}
