/*
 * Wraps a CanvasCommonResult, plus a timestamp, as the result of one frame draw. It is either
 * parsed from a native string or made as a fixed error.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasDrawFrameResult {

    public CanvasCommonResult opResult;
    public long timestamp;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Returns null when the string parses to nothing. Only opResult is filled, so timestamp stays
     * 0.
     */
    public static CanvasDrawFrameResult fromDrawResult(String res) {
        CanvasCommonResult r = CanvasCommonResult.parseFromNativeString(res);
        if (r == null) {
            return null;
        }
        CanvasDrawFrameResult rr = new CanvasDrawFrameResult();
        rr.opResult = r;
        return rr;
    }

    /**
     * Gives error code INVALID_SURFACE, or INVALID_NATIVE_HANDLE below, with an empty message at
     * level ERROR, so isSuccess returns false.
     */
    public static CanvasDrawFrameResult makeInvalidSurfaceResult() {
        CanvasDrawFrameResult r = new CanvasDrawFrameResult();
        r.opResult = CanvasCommonResult.makeError("INVALID_SURFACE", "");
        return r;
    }

    public static CanvasDrawFrameResult makeInvalidCanvas() {
        CanvasDrawFrameResult r = new CanvasDrawFrameResult();
        r.opResult = CanvasCommonResult.makeError("INVALID_NATIVE_HANDLE", "");
        return r;
    }

    /**
     * Returns false both when opResult is null and when opResult reports a failure.
     */
    public boolean isSuccess() {
        return opResult != null && opResult.success;
    }

    @Override
    public String toString() {
       return String.format("CanvasDrawFrameResult(#%s){opResult=%s,timestamp=%s}", String.valueOf(hashCode()), opResult == null? "NULL" : opResult, String.valueOf(timestamp));
    }
}
