package com.alibaba.wireless.detail_v2.component.bigprom;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Big-promotion banner data: the image shown and the link a click opens.
 */
public class BigPromBannerVM implements ComponentData {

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
