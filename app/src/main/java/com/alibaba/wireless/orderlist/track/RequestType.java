/*
 * Declares string constants naming request kinds: nothing, render, async, async load, padding and
 * submit.
 */
package com.alibaba.wireless.orderlist.track;

/**
 * 请求类型
 */
public @interface RequestType {
    String NOTHING = "Nothing";
    String RENDER = "Render";
    String ASYNC = "Async";
    String ASYNC_LOAD = "AsyncLoad";
    String PADDING = "Padding";
    String SUBMIT = "Submit";
}
