/*
 * Abstract receiver for event outcomes: subclasses implement success and failure handlers, each
 * taking an EventResult, and can read the optional constructor parameters from paramObj.
 */
package com.alibaba.wireless.event.callback;

import com.alibaba.fastjson.JSONObject;

public abstract class IEventCallback {
    /**
     * Left null when the no-argument constructor is used.
     */
    protected JSONObject paramObj;

    public IEventCallback(){

    }
    public IEventCallback(JSONObject jsonObject) {
        this.paramObj = jsonObject;
    }

    public abstract void callSuccess(EventResult event);

    public abstract void callFailed(EventResult event);

}
