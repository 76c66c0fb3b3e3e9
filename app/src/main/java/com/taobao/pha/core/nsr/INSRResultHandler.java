package com.taobao.pha.core.nsr;

public interface INSRResultHandler {
    /**
     * Receives the HTML produced by the script and returns the HTML to use; an empty result is
     * reported as error 1007.
     */
    String onResult(NSRContext context, String content);

    /**
     * The same for a render of the render-context form, told whether the page renders in the fast
     * (real-time) mode; by default the script's HTML is used as it is.
     */
    default String onResult(NSRRenderContext context, String content, boolean enableRT) {
        return content;
    }
}
