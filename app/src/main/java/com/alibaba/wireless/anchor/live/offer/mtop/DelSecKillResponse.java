/*
 * Wraps a DelSecKillData payload and returns it from getData with the narrowed type; the result is
 * null when data was never assigned.
 */
package com.alibaba.wireless.anchor.live.offer.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class DelSecKillResponse extends BaseOutDo {
    public DelSecKillData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public DelSecKillData getData() {
        return data;
    }
}
