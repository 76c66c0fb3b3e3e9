/*
 * Adapts a paged offer-list response into an OfferListPOJO and tracks whether the last page was
 * reached. transferData turns each response into rows, and mergePage joins a new page's items into
 * the previous response.
 */
package com.alibaba.wireless.anchor.live.offer.model;

import com.alibaba.wireless.anchor.live.offer.mtop.OfferListData;
import com.alibaba.wireless.anchor.live.offer.mtop.OfferModel;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class OfferListModel extends MtopModelSupport {

    public OfferListPOJO list = new OfferListPOJO();

    /**
     * Set true once a page returns no items or fewer than pageSize; only the constructor sets it
     * false.
     */
    public boolean isLastPage;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferListModel(MtopApi api) {
        super(api);
        isLastPage = false;
    }

    @Override
    public Object transferData(Object object) {
        if (object instanceof OfferModel) {
            OfferListData model = ((OfferModel) object).getModel();
            int pageIndex = model.pageIndex;
            int pageSize = model.pageSize;
            // Example: pageSize 20 with 12 items marks the last page; pageIndex is passed on so
            // page 1 replaces the rows and later pages append.
            if (model.items == null || model.items.size() < pageSize) {
                isLastPage = true;
            }
            list.build(model, pageIndex);
            return list;
        }
        return null;
    }

    @Override
    public void mergePage(Object oldData, Object o) {
        // Appends the new items onto the old response's list in place; nothing happens if either
        // model or either item list is null.
        OfferListData model = ((OfferModel) oldData).getModel();
        OfferListData newModel = ((OfferModel) o).getModel();
        if (model != null && newModel != null) {
            if (model.items != null && newModel.items != null) {
                model.items.addAll(newModel.items);
            }
        }
    }

    public boolean isNoData() {
        return list == null || list.list.get().size() == 0;
    }
}
