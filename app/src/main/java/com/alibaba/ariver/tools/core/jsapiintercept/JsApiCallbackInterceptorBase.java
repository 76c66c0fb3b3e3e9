/*
 * Holds the state shared by chain interceptors: the next link, the flag, whether the chain stops
 * here, and a cached log tag. The flag stays NOTHING until a subclass calls setFlag. Subclasses
 * supply only interceptCallback and set the other values as they decide.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * jsapi拦截器基类
 */
@Keep
public abstract class JsApiCallbackInterceptorBase implements JsApiCallbackInterceptor {

    /**
     * 拦截器的标记
     */
    private InterceptFlag mFlag = InterceptFlag.NOTHING;
    /**
     * 下一个拦截器
     */
    private JsApiCallbackInterceptor mNextJsApiCallbackInterceptor;
    /**
     * 当前的拦截操作是否可以触发拦截
     */
    private boolean mCanIntercept = false;

    private String mLogTag;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public boolean canIntercept() {
        return mCanIntercept;
    }

    /**
     * The runner reads this right after interceptCallback returns, so a subclass sets it during
     * that call for the chain to stop at this interceptor.
     */
    public void setCanIntercept(boolean canIntercept) {
        mCanIntercept = canIntercept;
    }

    @Override
    public void setNextInterceptor(JsApiCallbackInterceptor nextJsApiCallbackInterceptor) {
        mNextJsApiCallbackInterceptor = nextJsApiCallbackInterceptor;
    }

    @Override
    public JsApiCallbackInterceptor getNextInterceptor() {
        return mNextJsApiCallbackInterceptor;
    }

    /**
     * 获取拦截器的标记
     *
     * @return
     */
    @Override
    public InterceptFlag getFlag() {
        return mFlag;
    }

    /**
     * 设置拦截器标记
     *
     * @param flag
     */
    public void setFlag(InterceptFlag flag) {
        mFlag = flag;
    }

    /**
     * The tag is built once from the runtime subclass name, e.g. "RVTools_JsApiMockInterceptor",
     * and then reused.
     */
    public String getLogTag() {
        if (!TextUtils.isEmpty(mLogTag)) {
            return mLogTag;
        }
        mLogTag = "RVTools_" + getClass().getSimpleName();
        return mLogTag;
    }

    @Override
    public abstract JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject callbackData);
}
