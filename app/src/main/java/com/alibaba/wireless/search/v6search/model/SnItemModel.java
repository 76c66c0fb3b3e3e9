/*
 * A search list item that also carries one SnModel, which the setter stores and the getter returns
 * unchanged, null until set.
 */
package com.alibaba.wireless.search.v6search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SnItemModel extends V6SearchItemModel {
    private SnModel snModel;

    static {
        ReportUtil.addClassCallTime(-796168699);
    }

    public void setSnModel(SnModel snModel) {
        this.snModel = snModel;
    }

    public SnModel getSnModel() {
        return snModel;
    }
}
