/*
 * Holds the outcome of a canvas operation as a success flag, error level, code, message and frame
 * number. It is built by parsing a native result string or by makeError, and toString with
 * levelString turns it into readable text.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class CanvasCommonResult {

    /**
     * Levels kept in errorLevel. levelString maps each level to a word and returns an empty string
     * for any other number, such as 0.
     */
    public static final int FATAL = 100;
    public static final int ERROR = 101;
    public static final int WARN = 102;

    public boolean success;
    public int errorLevel;
    public String errorCode;
    public String errorMessage;
    public long canvasFrame;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Returns null when the decoded map is empty. Otherwise each field is read by its key, with
     * true passed as the fallback argument for success.
     */
    public static CanvasCommonResult parseFromNativeString(String res) {
        Map<String, String> map = CanvasUtil.deserializeNative(res);
        if (map.isEmpty()) {
            return null;
        }

        CanvasCommonResult r = new CanvasCommonResult();
        r.success = CanvasUtil.getMapBooleanValue(map, "success", true);
        r.errorLevel = CanvasUtil.getMapIntValue(map, "errorLevel");
        r.errorCode = CanvasUtil.getMapStringValue(map, "errorCode");
        r.errorMessage = CanvasUtil.getMapStringValue(map, "errorMessage");
        r.canvasFrame = CanvasUtil.getMapLongValue(map, "canvasFrame");
        return r;
    }

    /**
     * Always sets success to false and the level to ERROR, with s as the code and m as the
     * message. For example, makeError("INVALID_SURFACE", "") gives a failed result that prints
     * errorLevel=error.
     */
    public static CanvasCommonResult makeError(String s, String m) {
        CanvasCommonResult r = new CanvasCommonResult();
        r.success = false;
        r.errorLevel = ERROR;
        r.errorCode = s;
        r.errorMessage = m;
        return r;
    }

    @Override
    public String toString() {
        // The hash code tells instances apart in logs. canvasFrame is not printed.
        return String.format("CanvasCommonResult(#%s){success=%b,errorLevel=%s,errorCode=%s,errorMsg=%s}", String.valueOf(hashCode()), success, levelString(errorLevel), errorCode, errorMessage);
    }

    public String levelString(int level) {
        switch (level) {
            case FATAL:
                return "fatal";
            case ERROR:
                return "error";
            case WARN:
                return "warning";
        }

        return "";
    }
}
