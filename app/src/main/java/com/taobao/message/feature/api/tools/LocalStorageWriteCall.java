/*
 * Stores a string for a key, normally in the AVFS SQLite cache on a background thread, and
 * announces the write through LocalStorageWriteSubject. The cache lookup runs on the calling
 * thread and only the write itself is queued with AsyncTask, so the observer gets true and the
 * event is posted before the write finishes. If the lookup fails, the cache is null or anything in
 * the try block throws, the value goes to shared preferences instead, and the observer and event
 * are signalled the same way.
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
import com.taobao.message.message_open_api.subject.LocalStorageWriteSubject;

import java.util.Map;

import com.taobao.alivfssdk.cache.AVFSCache;

@Call(name = "toolAPI.localStorage.write")
public class LocalStorageWriteCall implements ICall<Boolean> {

    private static final String API_CACHE_PREFIX = "alimp_apicache_";

    private String getModule(String fileName) {
        // This mapping matches the one in LocalStorageReadCall, so a value written here is read
        // back under the same module name.
        return !TextUtils.isEmpty(fileName) ? h.a(API_CACHE_PREFIX, fileName) : API_CACHE_PREFIX;
    }

    @Override
    public void call(String name, final JSONObject params, Map<String, Object> extraParams, IObserver<Boolean> callBack) {
        if (!params.containsKey("key") || !params.containsKey("value")) {
            callBack.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
        } else {
            try {
                final long startTime = System.currentTimeMillis();
                final AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(getModule(params.getString("fileName")));
                if(cache!=null){
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            cache.getSQLiteCache(false).setObjectForKey(params.getString("key"), params.getString("value"));
                            MessageLog.d("LocalStorage", "write time" + (System.currentTimeMillis() - startTime));
                        }
                    });

                } else {
                    // Throwing here sends a null cache into the catch block, so it falls back to
                    // shared preferences like any other failure.
                    throw new IllegalStateException("cache is null");
                }

                callBack.onNext(true);
                callBack.onComplete();
                // Subscribers receive the key and value once the write has been queued, not once
                // it has finished.
                LocalStorageWriteSubject.instance().post(new LocalStorageWriteSubject.LocalStorageEvent(params.getString("key"), params.getString("value")));
            } catch (Throwable e){
                MessageLog.w("LocalStorage", Log.getStackTraceString(e));
                String fileName = "";
                if (params.containsKey("fileName")) {
                    fileName = params.getString("fileName");
                }

                // An absent or empty fileName selects the overload that takes no file name.
                if (com.taobao.message.kit.util.TextUtils.isEmpty(fileName)) {
                    SharedPreferencesUtil.addStringSharedPreference(params.getString("key"), params.getString("value"));
                } else {
                    SharedPreferencesUtil.addStringSharedPreference(fileName, params.getString("key"), params.getString("value"));
                }
                callBack.onNext(true);
                callBack.onComplete();
                LocalStorageWriteSubject.instance().post(new LocalStorageWriteSubject.LocalStorageEvent(params.getString("key"), params.getString("value")));
            }

        }
    }
}
