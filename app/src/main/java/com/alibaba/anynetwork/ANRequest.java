/*
 * Holds an outgoing network request as a string-keyed property bag. Each typed setter stores its
 * value under one of the public key constants, and each getter reads it back with a cast. Callers
 * may also use setProperty and getProperty with their own keys. Setters return this for chaining,
 * except setCanceled.
 */
package com.alibaba.anynetwork;

import com.alibaba.anynetwork.callback.IANAsyncCallback;
import com.alibaba.anynetwork.callback.IANAsyncProgressCallback;
import com.alibaba.anynetwork.log.Utils;

import java.util.HashMap;
import java.util.Map;

public class ANRequest {
    public final static String CALLBACK = "callback";
    public final static String PROGRESS_CALLBACK = "progress_callback";
    public final static String SERVER_URL = "server_url";
    public final static String PARAMS = "params";
    public static final String CANCELED = "canceled";//是否取消的属性key
    public static final String SERVICE_KEY = "service_key";

    /**
     * Backs every accessor; a key that was never set reads back as null from getProperty and from
     * the casting getters.
     */
    protected HashMap<String, Object> mPropertyMap = new HashMap<String, Object>();

    public ANRequest setServiceKey(String serviceKey) {
        setProperty(SERVICE_KEY, serviceKey);
        return this;
    }

    public String getServiceKey() {
        return (String)getProperty(SERVICE_KEY);
    }

    public String getUploadServerUrl() {
        return (String)getProperty(SERVER_URL);
    }

    public ANRequest setUploadServerUrl(String uploadServerUrl) {
        setProperty(SERVER_URL, uploadServerUrl);
        return this;
    }

    public ANRequest setUploadParams(Map<String, String> uploadParams) {
        setProperty(PARAMS, uploadParams);
        return this;
    }

    public Map<String, String> getUploadParams() {
        // Unchecked cast: whatever was stored under PARAMS is returned as Map<String, String>, so
        // a map of another type stored through setProperty only fails later, where its entries are
        // read.
        return (Map<String, String>)getProperty(PARAMS);
    }

    public ANRequest setUploadCallback(IANAsyncCallback uploadCallback) {
        setProperty(CALLBACK, uploadCallback);
        return this;
    }

    public IANAsyncCallback getUploadCallback() {
        return (IANAsyncCallback)getProperty(CALLBACK);
    }

    public ANRequest setUploadProgressCallback(IANAsyncProgressCallback progressCallback) {
        setProperty(PROGRESS_CALLBACK, progressCallback);
        return this;
    }

    public IANAsyncProgressCallback getUploadProgressCallback() {
        return (IANAsyncProgressCallback)getProperty(PROGRESS_CALLBACK);
    }

    public void setCanceled(boolean isCanceled) {
        setProperty(CANCELED, isCanceled);
    }

    public boolean isCanceled() {
        // Reads through Utils.getBoolean with false as the default, which covers a request on
        // which setCanceled was never called.
        return Utils.getBoolean(getProperty(CANCELED), false);
    }

    /**
     * Null keys are rejected even though HashMap would accept one; a repeated key overwrites the
     * earlier value, and a null value is stored as given.
     */
    public ANRequest setProperty(String key, Object property) {
        if (key == null) {
            throw new IllegalArgumentException("Property key can't be null");
        }
        mPropertyMap.put(key, property);
        return this;
    }

    public Object getProperty(String key) {
        return mPropertyMap.get(key);
    }

    @Override
    public String toString() {
        // Prints all stored properties, callbacks and params included, through the map's own
        // toString.
        return "UploadRequest{" +
                "mPropertyMap=" + mPropertyMap +
                '}';
    }
}
