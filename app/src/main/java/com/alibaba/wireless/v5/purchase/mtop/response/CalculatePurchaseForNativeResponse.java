package com.alibaba.wireless.v5.purchase.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper for the native purchase calculation call; the payload is read back through
 * getData.
 */
public class CalculatePurchaseForNativeResponse extends BaseOutDo {
    private CalculatePurchaseForNativeResponseData data;

    @Override
    public CalculatePurchaseForNativeResponseData getData() {
        return data;
    }

    /**
     * The response layer fills this in when the result is parsed; until then getData returns null.
     */
    public void setData(CalculatePurchaseForNativeResponseData data) {
        this.data = data;
    }

    /**
     * Fails when some ret entry contains "FAIL", as GetAdvResponse decides; a null or empty ret
     * counts as not failed.
     */
    public boolean isFail() {
        return getFailRet() != null;
    }

    /**
     * The message of the first failing ret entry, the part after "::" of "CODE::message" (the
     * whole entry when it has no "::"); null when nothing failed.
     */
    public String getFailRetMsg() {
        String ret = getFailRet();
        if (ret == null) {
            return null;
        }
        int i = ret.indexOf("::");
        return i < 0 ? ret : ret.substring(i + 2);
    }

    private String getFailRet() {
        if (getRet() == null) {
            return null;
        }
        for (String item : getRet()) {
            if (item != null && item.contains("FAIL")) {
                return item;
            }
        }
        return null;
    }
}
