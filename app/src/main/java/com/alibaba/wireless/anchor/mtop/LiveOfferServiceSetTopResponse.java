/*
 * Response for pinning a main offer: the outcome is read straight from success and msgInfo, and
 * getData always returns null.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveOfferServiceSetTopResponse extends BaseOutDo {

    public boolean success;

    public String msgInfo;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public Object getData() {
        return null;
    }
}
