/*
 * Base for actions that report completion. The three-argument handle stores the callback and
 * forwards to the two-argument handle that subclasses implement. tryCallBack later reports to that
 * stored callback.
 */
package com.taobao.android.behavir.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.solution.ContextImpl;

@SuppressWarnings("all")
public abstract class BaseAction implements Action {
    protected Action.Callback mCompletedCallback = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public void handle(ContextImpl bhrContext, JSONObject parameter, Action.Callback callback) {
        // The callback is stored before delegating, so a subclass calling tryCallBack during its
        // own handle already reaches it. Each later handle call replaces the callback.
        mCompletedCallback = callback;
        handle(bhrContext, parameter);
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void tryCallBack(boolean result, String reason, JSONObject trackInfo, ContextImpl bhrContext) {
        if (mCompletedCallback != null) {
            mCompletedCallback.onCompleted(this, result, reason, trackInfo, bhrContext);
        }
    }
}
