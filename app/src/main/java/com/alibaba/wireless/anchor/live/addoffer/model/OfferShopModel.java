/*
 * Turns each reply of the on-sale offer query into rows of one OfferListPOJO and tracks whether
 * more pages remain. The page number is read from the request's currentPage, which OfferShopList
 * sets to 1 on refresh and raises on load-more. It is compared with the reply's totalCount and
 * decides whether build replaces or appends. The same list object is returned on every call.
 */
package com.alibaba.wireless.anchor.live.addoffer.model;

import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class OfferShopModel extends MtopModelSupport {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }


    public OfferListPOJO list = new OfferListPOJO();
    public boolean isLastPage = false;

    public OfferShopModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        OnlineOfferListResponse.OnlineOfferListData offerListData = (OnlineOfferListResponse.OnlineOfferListData) data;

        // currentPage must be present as a Long, or this cast fails.
        long pageIndex = (long) getApi().get("currentPage");

        // Last page when no list came back or the held rows plus new rows reach totalCount, e.g.
        // 20 + 3 >= 23. A page 1 reply replaces the list, so no held rows count.
        if (offerListData.resultModel == null ||
                offerListData.resultModel.offerList == null ||
                (pageIndex == 1L ? 0 : list.size()) + offerListData.resultModel.offerList.size() >= offerListData.resultModel.totalCount) {
            // This is only raised here; OfferShopList.refresh lowers it before reloading page 1.
            isLastPage = true;
        }
        if (offerListData.resultModel != null && offerListData.resultModel.offerList != null) {
            list.build(offerListData.resultModel.offerList, pageIndex);
        }

        return list;
    }

    @Override
    public void mergePage(Object oldPage, Object newPage) {
        OnlineOfferListResponse.OnlineOfferListData oldData = (OnlineOfferListResponse.OnlineOfferListData) oldPage;
        OnlineOfferListResponse.OnlineOfferListData newData = (OnlineOfferListResponse.OnlineOfferListData) newPage;
        // A null page on either side leaves the old page untouched; otherwise only resultModel is
        // copied over.
        if (oldData == null || newData == null) {
            return;
        }
        oldData.resultModel = newData.resultModel;
    }

    public boolean isNoData() {
        // True before any rows exist and after an empty first page.
        return list == null || list.list.get() == null || list.list.get().size() == 0;
    }
}
