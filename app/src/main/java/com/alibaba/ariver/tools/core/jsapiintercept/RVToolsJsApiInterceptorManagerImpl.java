/*
 * Maps each JS API name to the interceptors registered for it, in registration order, and binds to
 * one app by swapping its native bridge through a helper. install must run before uninstall, which
 * reuses the stored helper and app. interceptJsApiCall needs a name that canInterceptJsApiCall
 * accepts. All methods except install and uninstall are synchronized on this instance.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.tools.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVToolsJsApiInterceptorManagerImpl implements RVToolsJsApiInterceptorManager {

    /**
     * An interceptor that lists several names appears in each name's list; the lists are plain
     * ArrayLists changed only inside synchronized methods.
     */
    private Map<String, List<JsApiInterceptor>> mJsApiInterceptorMap = new ConcurrentHashMap<>();

    private App mBindApp;

    private RVToolsBridgeHelper mRVToolsBridgeHelper;

    @Override
    public void install(App app) {
        mBindApp = app;
        mRVToolsBridgeHelper = new RVToolsBridgeHelper();
        mRVToolsBridgeHelper.replaceNativeBridge(mBindApp);
    }

    @Override
    public void uninstall() {
        // Throws NullPointerException if install never ran, because the helper is still null.
        mRVToolsBridgeHelper.resetNativeBridge(mBindApp);
        mJsApiInterceptorMap.clear();
    }

    @Override
    public synchronized boolean canInterceptJsApiCall(NativeCallContext nativeCallContext) {
        // Stays true after unregistering empties a name's list, since unregister removes entries
        // but never the key.
        return mJsApiInterceptorMap.containsKey(nativeCallContext.getName());
    }

    @Override
    public synchronized JsApiInterceptResult interceptJsApiCall(NativeCallContext nativeCallContext) {
        String jsApiName = nativeCallContext.getName();
        // Copying lets an interceptor register or unregister during the loop without breaking it;
        // a name with no entry makes this copy throw NullPointerException.
        List<JsApiInterceptor> jsApiInterceptorList = new ArrayList<>(mJsApiInterceptorMap.get(jsApiName));

        // Gives null for an empty list, otherwise the first intercepting result or the last one
        // asked. With A, B, C where only B intercepts, B's result returns and C is never asked.
        JsApiInterceptResult jsapiInterceptResult = null;
        Iterator<JsApiInterceptor> interceptorIterator = jsApiInterceptorList.iterator();
        while(interceptorIterator.hasNext()) {
            JsApiInterceptor jsApiInterceptor = interceptorIterator.next();
            jsapiInterceptResult = jsApiInterceptor.interceptJsApiCall(nativeCallContext);

            if (jsapiInterceptResult.needInterceptJsApiCall()) {
                break;
            }
        }

        return jsapiInterceptResult;
    }

    @Override
    public synchronized void registerJsApiInterceptor(JsApiInterceptor interceptor) {

        List<String> jsApiNameList = interceptor.getInterceptJsApiNameList();

        if (jsApiNameList == null || CollectionUtils.isEmpty(jsApiNameList)) {
            return;
        }

        Iterator<String> jsApiNameIter = jsApiNameList.iterator();
        while (jsApiNameIter.hasNext()) {

            String jsApiName = jsApiNameIter.next();

            if (TextUtils.isEmpty(jsApiName)) {
                continue;
            }

            List<JsApiInterceptor> jsApiInterceptorList = mJsApiInterceptorMap.get(jsApiName);

            // A missing list is created and stored; duplicates aren't checked, so registering
            // twice means being asked twice.
            if (jsApiInterceptorList == null) {
                jsApiInterceptorList = new ArrayList<>();
            }

            jsApiInterceptorList.add(interceptor);
            mJsApiInterceptorMap.put(jsApiName, jsApiInterceptorList);
        }
    }

    @Override
    public synchronized void unregisterJsApiInterceptor(JsApiInterceptor interceptor) {
        if (interceptor == null || CollectionUtils.isEmpty(interceptor.getInterceptJsApiNameList())) {
            return;
        }

        List<String> jsApiNameList = interceptor.getInterceptJsApiNameList();

        Iterator<String> jsApiNameIter = jsApiNameList.iterator();

        while(jsApiNameIter.hasNext()) {

            String jsApiName = jsApiNameIter.next();

            if (TextUtils.isEmpty(jsApiName)) {
                continue;
            }


            List<JsApiInterceptor> jsApiInterceptorList = mJsApiInterceptorMap.get(jsApiName);

            if (CollectionUtils.isEmpty(jsApiInterceptorList)) {
                continue;
            }

            Iterator<JsApiInterceptor> interceptorIterator = jsApiInterceptorList.iterator();

            while(interceptorIterator.hasNext()) {
                JsApiInterceptor jsApiInterceptor = interceptorIterator.next();

                // Removes every equal entry, so a double registration goes fully; an emptied list
                // keeps its key.
                if (interceptor.equals(jsApiInterceptor)) {
                    interceptorIterator.remove();
                }
            }
        }
    }
}
