/*
 * Puts a cache in front of the network request. When the enableUCPRequestDelegate switch is on and
 * UCPResponseCache can answer every key of the request's scheme map, the caller's callback gets
 * that answer and no request is sent. Otherwise the parent sends the request, and a wrapping
 * callback passes each event on. On success it also writes each schemeMap entry of the response
 * back into the cache.
 */
package com.taobao.android.behavir.cache;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.network.ICacheableUCPRequest;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.almelor.util.NoException;
import com.taobao.android.behavix.behavixswitch.VelsaRoSwitch;

import java.util.Map;

public class UppMTopRequestOrCacheWrapper extends UppMTopRequest {
    private final ICacheableUCPRequest mRequestParams;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * No-op target used when the caller passes no callback, so the response is still received and
     * written to the cache.
     */
    private static class EmptyCallback implements UppMTopRequestCallback {

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        @Override
        public void start() {

        }

        @Override
        public void success(JSONObject responseJson) {

        }

        @Override
        public void error(String errorCode, String msg) {

        }
    }

    public UppMTopRequestOrCacheWrapper(ICacheableUCPRequest requestParams) {
        super(requestParams);
        this.mRequestParams = requestParams;
    }

    @Override
    public void execute(boolean randomScopeFirst, @Nullable Map<String, String> scopes, boolean async, UppMTopRequestCallback callback) {
        if (VelsaRoSwitch.getBoolConfig("enableUCPRequestDelegate", true)
                && mRequestParams != null) {
            JSONObject cacheResult = UCPResponseCache.getResultJSON(mRequestParams.getSchemeMap());
            // A hit is used only when there is a callback, and with none the request still runs.
            // The hit is delivered on the calling thread before execute returns, whatever async
            // says, and randomScopeFirst and scopes go unused.
            if (cacheResult != null && callback != null) {
                callback.success(cacheResult);
                return;
            }
        }

        final UppMTopRequestCallback finalCallback = callback == null ? new EmptyCallback() : callback;
        super.execute(randomScopeFirst, scopes, async, new UppMTopRequestCallback() {
            @Override
            public void start() {
                finalCallback.start();
            }

            @Override
            public void success(JSONObject responseJson) {
                // The caller sees the network response before the cache is refreshed from it.
                finalCallback.success(responseJson);
                updateCache(responseJson);
            }

            @Override
            public void error(String errorCode, String msg) {
                finalCallback.error(errorCode, msg);
            }

            private void updateCache(JSONObject responseJSON) {
                if (responseJSON == null) {
                    return;
                }

                NoException.exec(new NoException.VoidCallback() {
                    @Override
                    protected void voidCallback() {
                        JSONObject schemeMap = responseJSON.getJSONObject("schemeMap");
                        if (schemeMap == null) {
                            return;
                        }

                        for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {
                            JSONObject item = (JSONObject) entry.getValue();
                            // A missing expireMs gives null, which makes updateCache keep the
                            // current entry's lifetime, or skip a key not yet cached.
                            UCPResponseCache.updateCache(entry.getKey(), item, item.getLong("expireMs"));
                        }
                    }
                });
            }
        });
    }
}
