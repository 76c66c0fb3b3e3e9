/*
 * Lets a mini-program listen for memory pressure. startMonitorMemoryWarning registers one
 * ComponentCallbacks2 on the application context, and that callback forwards the
 * TRIM_MEMORY_RUNNING_LOW and TRIM_MEMORY_RUNNING_CRITICAL levels to the caller's BridgeCallback.
 * stopMonitorMemoryWarning or onFinalized unregisters it. The registerCallback field is the state
 * these three share, so each instance has at most one callback registered.
 */
package com.alibaba.triver.basic.api;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class MemoryWarningBridgeExtension implements BridgeExtension {

    /**
     * Non-null exactly while a callback is registered; start skips registering when it is set, and
     * stop and onFinalized clear it.
     */
    private android.content.ComponentCallbacks2 registerCallback = null;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }


    @ActionFilter
    public void startMonitorMemoryWarning(@BindingCallback final BridgeCallback bridgeCallback, @BindingApiContext ApiContext apiContext){
        // Without a callback or a context there is nothing to report to, so the call returns
        // without a response.
        if(bridgeCallback==null||apiContext==null){
            return;
        }

        try {
            final Context appContext = apiContext.getAppContext().getApplicationContext();
            // A second start while monitoring changes nothing: responses keep going to the
            // BridgeCallback captured by the first start.
            if(null == registerCallback){
               registerCallback =  new android.content.ComponentCallbacks2() {
                    @Override
                    public void onTrimMemory(int level){
                        // Other trim levels are dropped; the response carries the raw level
                        // integer under level.
                        if(level==TRIM_MEMORY_RUNNING_LOW||
                                level==TRIM_MEMORY_RUNNING_CRITICAL){
                            JSONObject object = new JSONObject();
                            object.put("level",level);
                            // The same callback can receive many responses, one per qualifying
                            // trim event, until the callback is unregistered.
                            bridgeCallback.sendJSONResponse(object);
                        }
                    }

                    @Override
                    public void onConfigurationChanged(Configuration configuration){
                    }

                    @Override
                    public void onLowMemory(){

                    }
                };
                appContext.registerComponentCallbacks(registerCallback);
            }

        }catch (Exception e){
            RVLogger.w(Log.getStackTraceString(e));
        }

    }

    @ActionFilter
    public void stopMonitorMemoryWarning(@BindingApiContext ApiContext apiContext){
        try {
            if (null == apiContext) {
                return;
            }
            if(null != registerCallback){
                // Unregisters from the calling app's application context; the field is cleared
                // only after that call returns, so an exception leaves it set.
                Context applicationContext = apiContext.getAppContext().getApplicationContext();
                applicationContext.unregisterComponentCallbacks(registerCallback);
                registerCallback = null;
            }
        }catch (Exception e){
            RVLogger.w(Log.getStackTraceString(e));
        }

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        if (null != registerCallback) {
            // Uses the environment service's application context because no ApiContext is bound
            // here; the field is cleared even when that context is null.
            Context context = (Context) RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            if (null != context) {
                context.unregisterComponentCallbacks(registerCallback);
            }
            registerCallback = null;
        }
    }

    @Override
    public Permission permit() {
        return null;
    }


}
