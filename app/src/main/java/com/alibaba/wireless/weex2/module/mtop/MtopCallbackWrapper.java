/*
 * Wraps an mtop callback so that the first response delivered through invoke also stamps the
 * request's end time on AliMtopModule under the stored type. Every call is still delegated to the
 * wrapped callback unchanged.
 */
package com.alibaba.wireless.weex2.module.mtop;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public class MtopCallbackWrapper implements MUSCallback {

    private MUSCallback mWrapped;
    private AliMtopModule mModule;
    private String mtopType;

    public MtopCallbackWrapper(MUSCallback wrapped, AliMtopModule module, String mtopType) {
        mWrapped = wrapped;
        mModule = module;
        this.mtopType = mtopType;
    }

    @Override
    public void invoke(Object... args) {
        // The wrapped callback runs first; clearing mModule afterwards makes the timestamp update
        // happen at most once per wrapper.
        mWrapped.invoke(args);
        if (null != mModule) {
            mModule.updateMtopEndTimeStamp(mtopType);
            mModule = null;
        }
    }

    @Override
    public void invokeAndKeepAlive(Object... args) {
        // A keep-alive delivery records no end time, but it still clears mModule, so a later
        // invoke on this wrapper will not record one either.
        mWrapped.invokeAndKeepAlive(args);
        if (null != mModule) {
            mModule = null;
        }
    }

    @Override
    public void release() {
        mWrapped.release();
    }
}
