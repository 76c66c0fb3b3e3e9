/*
 * Response wrapper whose getData returns the GuidePageData stored through setData, narrowing
 * BaseOutDo's return type.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class GuidePage extends BaseOutDo {
    public GuidePageData data ;
    public void setData(GuidePageData data) {
        this.data = data;
    }


    @Override
    public GuidePageData getData() {
       return this.data;
    }
}
