/*
 * Wraps a V8Object created in the given runtime at construction. Subclasses fill it in through
 * initV8Object, which the constructor does not call, and clean releases it.
 */
package com.alibaba.wireless.engine.script;

import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Object;

/**
 * 基础 V8 Object 构建。
 */
public abstract class BaseV8Object {
    protected V8 mRuntime;
    protected V8Object mObject;

    public BaseV8Object(V8 runtime) {
        this.mRuntime = runtime;
        this.mObject = new V8Object(mRuntime);
    }

    protected abstract void initV8Object();

    public V8Object getObject() {
        return this.mObject;
    }

    public void clean() {
        this.mObject.release();
    }
}
