/*
 * Serializable request parameters holding the identity and count strings; the constructor takes
 * the count first and the identity second.
 */
package com.taobao.taopai.business.request.weitao;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class WeitaoRemainParams implements Serializable {
    public String identity;
    public String weitaoCount;

    public WeitaoRemainParams(String weitaoCount, String identity) {
        this.weitaoCount = weitaoCount;
        this.identity = identity;
    }

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
