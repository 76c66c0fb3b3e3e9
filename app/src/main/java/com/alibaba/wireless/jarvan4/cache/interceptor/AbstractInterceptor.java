/*
 * Base of a chain of steps that share one scene and handler; doIntercept hands the same map to
 * each following link in turn.
 */
package com.alibaba.wireless.jarvan4.cache.interceptor;

import com.alibaba.wireless.jarvan4.cache.handler.AbstractHandler;
import com.alibaba.wireless.net.NetRequest;

import java.util.Map;

public abstract class AbstractInterceptor {
    protected String scene;
    protected AbstractHandler handler;
    protected AbstractInterceptor next;

    public AbstractInterceptor() {
    }

    public AbstractInterceptor(String scene) {
        this.scene = scene;
    }


    public AbstractInterceptor doIntercept(Map<String, Object> jsonObject) {
        if (next != null) {
            next.doIntercept(jsonObject);
        }
        return this;
    }

    public void setHandler(AbstractHandler handler) {
        this.handler = handler;
    }

    /**
     * Copies scene and handler into the appended link and returns it, so call setHandler first;
     * a.next(b).next(c) gives c both.
     */
    public AbstractInterceptor next(AbstractInterceptor interceptor) {
        next = interceptor;
        interceptor.scene = scene;
        interceptor.handler = handler;
        return interceptor;
    }

    public void processRequest(NetRequest request) {
    }
}
