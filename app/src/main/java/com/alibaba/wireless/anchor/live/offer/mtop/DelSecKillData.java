/*
 * Holds the outcome of a seckill deletion: a success flag with an error code and message and no
 * payload. success() and errorMsg() return those fields directly.
 */
package com.alibaba.wireless.anchor.live.offer.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelSecKillData implements IMTOPDataObject {
    public String errorCode;
    public String errorMsg;
    public boolean succeed;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public boolean success() {
        return succeed;
    }

    public String errorMsg() {
        return errorMsg;
    }
}
