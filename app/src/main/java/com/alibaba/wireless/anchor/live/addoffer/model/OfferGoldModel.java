/*
 * Turns each paged offer reply into rows of one OfferListPOJO, using the reply's pageNo and
 * hasMore flag rather than a total count. transferData records the page, raises isLastPage when no
 * more pages are flagged, and builds or extends the list it returns. mergePage copies the new
 * page's items, flag and number onto the old page.
 */
package com.alibaba.wireless.anchor.live.addoffer.model;

import com.alibaba.wireless.anchor.mtop.GoldOfferListResponse;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class OfferGoldModel extends MtopModelSupport {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferListPOJO list = new OfferListPOJO();
    public boolean isLastPage = false;
    public long pageIndex = 1L;

    public OfferGoldModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        GoldOfferListResponse.GoldOfferListData offerListData = (GoldOfferListResponse.GoldOfferListData) data;

        // A null reply keeps the previous pageIndex and counts as the last page.
        if (offerListData != null) {
            // pageNo decides in build whether rows replace the list (page 1) or are appended.
            pageIndex = offerListData.pageNo;
        }
        if (offerListData == null || !offerListData.hasMore) {
            // isLastPage is only raised in this class, never lowered again.
            isLastPage = true;
        }

        if (offerListData != null && offerListData.items != null) {
            list.build(offerListData.items, pageIndex);
        }

        return list;
    }

    @Override
    public void mergePage(Object oldPage, Object newPage) {
        GoldOfferListResponse.GoldOfferListData oldData = (GoldOfferListResponse.GoldOfferListData) oldPage;
        GoldOfferListResponse.GoldOfferListData newData = (GoldOfferListResponse.GoldOfferListData) newPage;
        // A null page on either side leaves the old page unchanged.
        if (oldData == null || newData == null) {
            return;
        }
        oldData.items = newData.items;
        oldData.hasMore = newData.hasMore;
        oldData.pageNo = newData.pageNo;
    }

    public boolean isNoData() {
        // True before any rows exist and after an empty first page.
        return list == null || list.list.get() == null || list.list.get().size() == 0;
    }
}
