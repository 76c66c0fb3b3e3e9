/*
 * Exception that tags a wrapped cause with the failing node's name, id and source, for both an
 * error code and a message prefix.
 */
package com.taobao.taopai.mediafw;

import java.util.Locale;

public final class MediaPipelineException extends Exception {
    public int source;
    public int nodeId;
    public String nodeName;

    public MediaPipelineException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        // The top bit is always set; source 2 and nodeId 5 give 0x80020005, and only the low 16
        // bits of nodeId survive.
        return 0x80000000 | (source << 16) | (nodeId & 0xffff);
    }

    @Override
    public String getMessage() {
        String str = String.format(Locale.ROOT, "[name=%s id=%d source=%d] ", nodeName, nodeId, source);
        String msg = super.getMessage();
        if (null != msg) {
            str += msg;
        }
        return str;
    }
}
