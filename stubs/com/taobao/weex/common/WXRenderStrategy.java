// Stand-in for the Weex SDK enum com.taobao.weex.common.WXRenderStrategy: how a page is laid out as it renders. The engine itself is not here; the strategy is only carried.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC("APPEND_ASYNC"),
    APPEND_ONCE("APPEND_ONCE");

    private final String flag;

    WXRenderStrategy(String flag) { this.flag = flag; }

    public String getFlag() { return flag; }
}
