/*
 * Base adapter that routes asynchronous results back to the caller through the parameter map.
 * asyncRequest wraps the caller's listener and hands the wrapper to the subclass's onAsyncRequest.
 * When the subclass reports, the wrapper stores the caller's listener under resultListener and
 * calls onResponse, which reads it back and calls onResult. syncRequest passes straight through to
 * onSyncRequest.
 */
package com.taobao.message.kit.network;

import java.util.HashMap;
import java.util.Map;

public abstract class MtopConnectionAdapter implements IBaseConnectionAdapter {

    public final static String REQ_MODE_POST = "post";
    public final static String REQ_MODE_GET = "get";

    @Override
    public void onReceive(String type, Map<String, Object> connectionParams) {

    }

    @Override
    public void onResponse(int code, Map<String, Object> connectionParams) {
        if (connectionParams == null) {
            return;
        }
        // A missing key or an object of another type ends the call silently, and the result is
        // dropped.
        Object obj = connectionParams.get("resultListener");
        if (!(obj instanceof IResultListener)) {
            return;
        }
        ((IResultListener) obj).onResult(code, connectionParams);
    }

    @Override
    public Map<String, Object> syncRequest(String type, Map<String, Object> connectionParams) {
        return onSyncRequest(type, connectionParams);
    }

    @Override
    public void asyncRequest(String type, Map<String, Object> connectionParams, final IResultListener resultListener) {
        onAsyncRequest(type, connectionParams, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> connectionParams) {
                if (connectionParams == null) {
                    // A null map from the subclass is replaced so the listener can still be
                    // carried; otherwise the subclass's own map is modified.
                    connectionParams = new HashMap<String, Object>();
                }
                connectionParams.put("resultListener", resultListener);
                onResponse(code, connectionParams);
            }
        });
    }

    public abstract Map<String, Object> onSyncRequest(String type, Map<String, Object> connectionParams);

    public abstract void onAsyncRequest(String type, Map<String, Object> connectionParams, IResultListener resultListener);

}
