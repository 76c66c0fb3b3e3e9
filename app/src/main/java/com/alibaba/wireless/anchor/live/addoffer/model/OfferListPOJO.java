/*
 * Holds the observable list of offer rows shared across pages. build wraps each IOffer in an
 * OfferItemVM bound through POJOBuilder. Page 1 replaces the list and later pages append to it.
 */
package com.alibaba.wireless.anchor.live.addoffer.model;

import com.alibaba.wireless.anchor.notice.IOffer;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class OfferListPOJO {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OBListField list = new OBListField();

    /**
     * Each element must be an IOffer, or the cast throws. A null modelList gives an empty page,
     * which clears the list when page is 1.
     */
    public void build(List modelList, long page) {
        List data = new ArrayList();
        if (modelList != null) {
            for (int i = 0; i < modelList.size(); i++) {
                Object model = modelList.get(i);
                IOffer offer = (IOffer) model;
                OfferItemVM offerItemVM = new OfferItemVM(offer);
                data.add(POJOBuilder.build(offerItemVM));
            }
        }

        if (page == 1) {
            //刷新数据，清理所有数据
            list.set(data);
        } else {
            list.addAll(data);
        }
    }

    public int size() {
        // Returns 0 while the list is null or not yet set.
        if (list != null && list.get() != null) {
            return list.get().size();
        } else {
            return 0;
        }
    }
}
