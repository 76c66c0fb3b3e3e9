/*
 * Page configuration that also carries the data binding string PageDataBindingManager uses to
 * request page data.
 */
package com.alibaba.wireless.cybertron.protocol;

import com.alibaba.wireless.roc.model.PageConfigDO;

public class CTPageProtocol extends PageConfigDO {
    private String dataBinding;


    public String getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(String dataBinding) {
        this.dataBinding = dataBinding;
    }
}
