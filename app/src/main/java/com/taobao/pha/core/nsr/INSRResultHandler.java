package com.taobao.pha.core.nsr;

public interface INSRResultHandler {
    /**
     * Receives the HTML produced by the script and returns the HTML to use; an empty result is
     * reported as error 1007.
     */
    String onResult(NSRContext context, String content);
}
