/*
 * Carries the result of a seckill creation call: a data string plus a success flag and error
 * fields. The flag and message are read back through success() and errorMsg().
 */
package com.alibaba.wireless.anchor.live.offer.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateSecKillData implements IMTOPDataObject {
    public String data;
    public String errorCode;
    public String errorMsg;
    public boolean succeed;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    /**
     * Returns the raw succeed field, which stays false when the field was never set.
     */
    public boolean success() {
        return succeed;
    }

    public String errorMsg() {
        return errorMsg;
    }
}
