/*
 * Wraps the rows of the vertical offer list; isEmpty is true for both a null and a zero-length
 * list.
 */
package com.alibaba.wireless.roc.business.components.verticalofferlist.model;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class VerticalOfferListPOJO implements ComponentData {
    public List<VerticalOfferListItemPOJO> offer_list;

    public boolean isEmpty() {
        return offer_list == null || offer_list.size() == 0;
    }
}
