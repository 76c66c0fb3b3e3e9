package com.alibaba.wireless.detail_v2.component.consignapply;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Consign-apply entry data: the text shown and the link a click opens.
 */
public class ConsignApplyVM implements ComponentData {

    @UIField
    public String content;

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
