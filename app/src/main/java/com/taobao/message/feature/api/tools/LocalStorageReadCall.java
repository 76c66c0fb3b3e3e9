/*
 * Reads a string for a key on a background thread, first from an AVFS SQLite cache and then from
 * shared preferences. The cache module name comes from fileName through getModule, and a non-empty
 * cached value is delivered before the method returns early. If the cache is null, the value is
 * empty or any Throwable occurs, the shared preference under fileName and key is delivered
 * instead, with default passed along.
 */
package com.taobao.message.feature.api.tools;

import android.os.AsyncTask;
import android.taobao.windvane.extra.uc.h;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

import com.taobao.alivfssdk.cache.AVFSCache;

@Call(name = "toolAPI.localStorage.read")
public class LocalStorageReadCall implements ICall<String> {

    /**
     * The same prefix is defined in LocalStorageWriteCall, and the two must match for a read to
     * find what a write stored.
     */
    private static final String API_CACHE_PREFIX = "alimp_apicache_";

    private String getModule(String fileName) {
        // An absent or empty fileName selects the bare prefix as the module name; otherwise the
        // prefix and fileName both go to h.a.
        return !TextUtils.isEmpty(fileName) ? h.a(API_CACHE_PREFIX, fileName) : API_CACHE_PREFIX;
    }

    @Override
    public void call(String name, final JSONObject params, Map<String, Object> extraParams, final IObserver<String> callBack) {
        if (!params.containsKey("key") || !params.containsKey("default")) {
            callBack.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
        } else {
            final long startTime  = System.currentTimeMillis();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(getModule(params.getString("fileName")));
                        if(cache!=null){
                            String result = cache.getSQLiteCache(false).objectForKey(params.getString("key"), String.class);
                            // An empty string counts as a miss, so a stored empty value is never
                            // returned from the cache.
                            if(!TextUtils.isEmpty(result)){
                                callBack.onNext(result);
                                callBack.onComplete();
                                MessageLog.d("LocalStorage", "read time"+(System.currentTimeMillis()-startTime));
                                return;
                            }
                        }
                    }catch (Throwable e){
                        MessageLog.w("LocalStorage", Log.getStackTraceString(e));

                    }
                    // Here an absent fileName becomes an empty string, while the cache lookup
                    // above passes the possibly null value to getModule.
                    callBack.onNext(SharedPreferencesUtil.getStringSharedPreference(params.containsKey("fileName") ? params.getString("fileName") : "", params.getString("key"), params.getString("default")));
                    callBack.onComplete();
                }
            });
        }
    }
}
