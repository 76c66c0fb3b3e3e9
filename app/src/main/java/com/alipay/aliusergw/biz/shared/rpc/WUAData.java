/*
 * Serializable holder that pairs an app key and a timestamp string with the security-body data
 * produced for them.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import java.io.Serializable;

public class WUAData implements Serializable {
    public String appKey;
    public String t;
    public String wua;

    public WUAData(String appKey, String t, String wua) {
        this.appKey = appKey;
        this.t = t;
        this.wua = wua;
    }

    public WUAData() {
    }
}
