/*
 * Exposes the context module to Weex as a WXModule. recordPerf, reportError and reportEvent are
 * forwarded one to one to a ContextModule built from the Weex instance's context. The constructor
 * requires that context to implement INeedDynamicContainer and throws otherwise, so this module
 * only works inside such a host.
 */
package com.taobao.message.container.ui.module;

import android.content.Context;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.module.IContextModule;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WXContextModule extends WXModule implements IContextModule {

    /**
     * Delegate that every forwarding method calls. It is set only in the constructor, and the
     * constructor throws instead of leaving it unset.
     */
    private ContextModule mModuleImpl;

    public WXContextModule(){
        Context context = mWXSDKInstance.getContext();
        // A context that does not provide a dynamic container ends construction with a
        // RuntimeException.
        if(context instanceof INeedDynamicContainer){
            mModuleImpl = new ContextModule((INeedDynamicContainer)context);
        } else {
            throw new RuntimeException("I Need DynamicContainer!!!");
        }
    }
    @Override
    public void recordPerf(Map map) {
        mModuleImpl.recordPerf(map);
    }

    @Override
    public void reportError(String errorCode, String errorMsg, String errorType,
                            String errorConextInfo) {
        mModuleImpl.reportError(errorCode,errorMsg,errorType,errorConextInfo);
    }

    @Override
    public void reportEvent(String eventName, Map<String, Object> map) {
        mModuleImpl.reportEvent(eventName,map);
    }

    @Override
    @NonNull
    public String getName() {
        return "module.base.weex.wxcontext";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
