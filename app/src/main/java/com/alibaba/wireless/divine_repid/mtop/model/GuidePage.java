/*
 * Response wrapper whose getData override returns the GuidePageData stored through setData, typed
 * as GuidePageData.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class GuidePage extends BaseOutDo {

    public GuidePageData data;

    public void setData(GuidePageData data) {
        this.data = data;
    }

    @Override
    public GuidePageData getData() {
        return this.data;
    }
}
