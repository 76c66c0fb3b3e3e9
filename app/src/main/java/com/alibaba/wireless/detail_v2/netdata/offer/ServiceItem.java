/*
 * Holds one service entry as a name and a description, set and read through plain accessors, with
 * a text form that quotes both values.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import com.pnf.dex2jar2;

public class ServiceItem {
    private String description;      //the describe
    private String serviceName;      //the serviceName

    /**
     * Accepts any value, null included, without checks.
     */
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return this.description;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    public String getServiceName() {
        return this.serviceName;
    }
    /**
     * An unset field prints as 'null' inside the quotes, because string concatenation turns null
     * into that word.
     */
    @Override
    public String toString() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return "ServiceItem{" +
                "description = '" + description + '\'' +
                ",serviceName = '" + serviceName + '\'' +
                '}';
    }
}
