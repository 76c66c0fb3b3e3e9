package com.alibaba.wireless.detail_v2.component.offerimagebar;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Offer image bar data: the image shown and the link a click opens.
 */
public class OfferImageBarVM implements ComponentData {

    @UIField
    public String img;

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
