/*
 * Carries one JS-side invocation: an environment object of type T fixed at construction, plus a
 * context held weakly, a referrer, local string extras and an event proxy, each set through
 * chainable with-methods that return this. Subclasses decide how results reach the caller by
 * implementing the two abstract callbacks. success and every failed overload record a Status, wrap
 * the result in a map with a "status" entry and pass it to callbackSuccess. getStatus exposes the
 * last recorded status, which is null until one of them runs.
 */
package com.taobao.windmill.module.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * js 调用上下文
 */
public abstract class JSInvokeContext<T> {

    private T mEnv;
    private EventProxy mEventProxy;
    public Map<String, Object> mEnvInfo;
    /**
     * Held weakly so that keeping this invocation does not keep the Context alive.
     */
    protected WeakReference<Context> mContext;
    protected String mRefer;
    /**
     * Created lazily by the first withLocalExtra call, so it stays null until then.
     */
    protected Map<String, String> mLocalExtra;

    @Nullable
    private Status mStatus = null;

    static {
        Dog.watch(426, "com.taobao.android:windmill_basic");
    }

    public JSInvokeContext(T mEnv) {
        this.mEnv = mEnv;
    }

    /**
     * Returns the raw type, so a chained call loses the type parameter T.
     */
    public JSInvokeContext withContext(Context context){
        mContext = new WeakReference<>(context);
        return this;
    }

    public JSInvokeContext withRefer(String refer) {
        this.mRefer = refer;
        return this;
    }

    /**
     * Putting an existing key again replaces its value.
     */
    public JSInvokeContext withLocalExtra(String key, String value) {
        if (mLocalExtra == null) {
            mLocalExtra = new HashMap<>();
        }
        mLocalExtra.put(key, value);
        return this;
    }

    public JSInvokeContext withEventProxy(EventProxy eventProxy) {
        this.mEventProxy = eventProxy;
        return this;
    }

    /**
     * 获取调用环境
     *
     * @return 调用上下文
     */
    public T getEnv() {
        return mEnv;
    }


    /**
     * 获取 android context
     *
     * @return android context
     */
    @Nullable
    public Context getContext() {
        // Null both when withContext was never called and when the Context has been
        // garbage-collected.
        return mContext == null ? null : mContext.get();
    }

    /**
     * 获取 refer
     * 调用来源
     *
     * @return refer
     */
    public String getRefer() {
        return mRefer;
    }

    /**
     * 回调成功
     *
     * @param returnResult 返回结果
     */
    public void success(Object returnResult) {
        mStatus = Status.SUCCESS;
        // A Map result is changed in place, and its own "status" key is overwritten. Example:
        // success(42) delivers {status: SUCCESS text, data: 42}, while success({a:1}) delivers
        // that same map with status added.
        if (returnResult instanceof Map) {
            Map<String, Object> retMap = (Map<String, Object>) returnResult;
            retMap.put("status", Status.SUCCESS.statusText());
            callbackSuccess(retMap);
        } else {
            Map<String, Object> retMap = new HashMap<>();
            retMap.put("status", Status.SUCCESS.statusText());
            retMap.put("data", returnResult);
            callbackSuccess(retMap);
        }
    }

    /**
     * failed
     * @param errorResult error result
     */
    public void failed(Object errorResult) {
        // Uses Status.FAILED as the default status.
        failed(Status.FAILED, errorResult);
    }

    /**
     * failed
     * @param errorStatus status
     */
    public void failed(Status errorStatus) {
        // An empty map means the delivered map holds only the status entry.
        failed(errorStatus, new HashMap<String, Object>());
    }

    /**
     * 回调失败
     */
    public void failed(Status errorStatus, Object errorResult) {
        mStatus = errorStatus;
        // Follows the same wrapping as success: a Map is tagged in place, and anything else goes
        // under "data".
        if (errorResult instanceof Map) {
            Map<String, Object> retMap = (Map<String, Object>) errorResult;
            retMap.put("status", errorStatus.statusText());
            callbackSuccess(retMap);
        } else {
            Map<String, Object> retMap = new HashMap<>();
            retMap.put("status", errorStatus.statusText());
            retMap.put("data", errorResult);
            callbackSuccess(retMap);
        }
    }

    /**
     * 触发事件
     *
     * @param eventName 事件名称
     * @param param     参数
     */
    public void fireEvent(String eventName, Map<String, Object> param) {
        // Without a proxy the event is dropped silently.
        if (mEventProxy != null) {
            // Only the exact name "globalEvetName" is routed to the global channel; any other name
            // goes to fireEvent.
            if ("globalEvetName".equals(eventName)) {
                mEventProxy.fireGlobalEvent(eventName, param);
            } else {
                mEventProxy.fireEvent(eventName, param);
            }

        }
    }

    /**
     * 触发全局事件
     *
     * @param eventName 事件名称
     * @param param     参数
     */
    public void fireGlobalEvent(String eventName, Map<String, Object> param) {
        if (mEventProxy != null) {
            mEventProxy.fireGlobalEvent(eventName, param);
        }
    }

    /**
     * 调用成功回调
     *
     * @param data 返回数据
     */
    protected abstract void callbackSuccess(Map<String, Object> data);

    /**
     * 调用失败回调
     *
     * @param data 返回数据
     */
    protected abstract void callbackFailed(Map<String, Object> data);

    /**
     * Limited by the annotation to code in the same library group.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Nullable
    public Status getStatus() {
        return mStatus;
    }

    /**
     * 事件处理
     */
    public interface EventProxy {
        /**
         * 触发事件
         *
         * @param event 事件名称
         * @param data  参数
         */
        void fireEvent(String event, Map<String, Object> data);

        /**
         * 触发全局事件
         *
         * @param event 事件名
         * @param data  参数
         */
        void fireGlobalEvent(String event, Map<String, Object> data);
    }
}
