package com.alibaba.wireless.cigsaw.core.splitreport;

/**
 * Why loading one split failed.
 */
public final class SplitLoadError extends SplitBriefInfo {

    public final int errorCode;
    public final Throwable cause;

    public SplitLoadError(SplitBriefInfo info, int errorCode, Throwable cause) {
        super(info.splitName, info.version, info.builtIn);
        this.errorCode = errorCode;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "{\"splitName\":\"" + splitName + "\",\"version\":\"" + version + "\",\"builtIn\":" + builtIn
                + ",\"errorCode\":" + errorCode + ",\"errorMsg\":\"" + (cause == null ? "" : cause.getMessage()) + "\"}";
    }
}
