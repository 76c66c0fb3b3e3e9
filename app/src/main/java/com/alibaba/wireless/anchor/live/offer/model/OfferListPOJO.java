/*
 * Holds the bindable row list and the total count for the offer list. build wraps each offer in an
 * OfferItem, then replaces or extends the list depending on the page index.
 */
package com.alibaba.wireless.anchor.live.offer.model;

import com.alibaba.wireless.anchor.live.offer.mtop.OfferListData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class OfferListPOJO {

    public OBListField list = new OBListField();

    public int count = 0;

    public OBField<String> liveCount = new OBField<>();

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void build(OfferListData model, long pageIndex) {
        List tmpList = new ArrayList<>();
        // A null model returns before count, liveCount or the list change.
        if (model == null) {
            return;
        }
        // count comes from totalCount, not from the items, so liveCount shows the server total,
        // e.g. 45, while only one page of rows is loaded.
        count = Integer.valueOf(model.totalCount);
        liveCount.set("共" + count + "款直播商品");

        if (model.items != null) {
            for (int i = 0; i < model.items.size(); i++) {
                LiveOfferData.Offer offer = model.items.get(i);
                OfferItem offerItem = new OfferItem(offer);
                tmpList.add(POJOBuilder.build(offerItem));
            }
        }

        // Page 1 replaces all rows, so a refresh drops earlier pages; any other index appends.
        if (pageIndex == 1) {
            this.list.set(tmpList);
        } else {
            this.list.addAll(tmpList);
        }
    }


    /**
     * Returns 0 when the list field or its content is null.
     */
    public int size() {
        if (list == null || list.get() == null) {
            return 0;
        }
        return list.get().size();
    }
}
