/*
 * A lazily created singleton wraps one native sync manager handle and forwards most calls to
 * native together with that handle. getSyncSession caches a Java SyncSession under "uid#bizType".
 * On a miss it asks native for a session pointer and attaches a new SyncSession to it.
 * unInitSyncBiz drops the cached sessions whose key starts with the given value plus "#", then
 * uninitialises on the native side. Writes to the session cache run under the SyncSDKBizMgr.class
 * lock.
 */
package com.taobao.messagesdkwrapper.syncsdk;

import com.taobao.messagesdkwrapper.WrapperLoader;
import com.taobao.messagesdkwrapper.syncsdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.syncsdk.internal.CallbackThreadPools;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCode;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeLongCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSession;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSessionCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncSDKBizMgr extends WrapperLoader {

    /**
     * Volatile, so a thread that reads it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile SyncSDKBizMgr mInstance;
    private long mNativeObject = 0;
    /**
     * Keyed "uid#bizType"; read without a lock, written under the class lock.
     */
    private Map<String, SyncSession> syncSessionMap = new ConcurrentHashMap<>();

    private SyncSDKBizMgr() {
        mNativeObject = createSyncBizMgrObject();
    }

    private native long createSyncBizMgrObject();

    /**
     * 获取SyncSDKBizMgr单例
     * @return
     */
    public static SyncSDKBizMgr getInstance()
    {
        if (mInstance == null) {
            synchronized (SyncSDKBizMgr.class) {
                if (mInstance == null) {
                    SyncSDKBizMgr instance = new SyncSDKBizMgr();
                    // The callback thread pools are initialised before the instance is published,
                    // so no caller gets an instance whose pools are not yet set up.
                    CallbackThreadPools.getInstance().init(instance);
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    public void initSyncSDK(IHostApplication hostApp, ResultCodeCallback callback) {
        initSyncSDK(mNativeObject,hostApp,callback);
    }

    public void unInitSyncSDK(ResultCodeCallback callback) {
        unInitSyncSDK(mNativeObject,callback);
    }

    public void initSyncBiz(String biz, ResultCodeCallback callback) {
        initSyncBiz(mNativeObject,biz,callback);
    }

    public void unInitSyncBiz(String biz, ResultCodeCallback callback) {

        synchronized (SyncSDKBizMgr.class) {
            // For example, biz "u1" with keys "u1#chat", "u1#order" and "u10#chat" removes the
            // first two only, because the prefix ends in '#'.
            Set<String> sessionKeys = new HashSet<>();
            for (String sessionKey : syncSessionMap.keySet()) {
                // Keys are "uid#bizType" and biz is the uid here (CrossPlatformSyncSDK passes its
                // identifier), so all sessions of that uid, and no other uid's, are removed.
                if (sessionKey.startsWith(biz + "#")) {
                    sessionKeys.add(sessionKey);
                }
            }
            for (String sessionKey : sessionKeys) {
                syncSessionMap.remove(sessionKey);
            }
        }

        // The native uninit is called after the lock is released and after the cache is cleared.
        unInitSyncBiz(mNativeObject,biz,callback);
    }

    public void getSyncSession(String uid,String biType, SyncSessionCallback callback) {
        // For example, uid "u1" with biType "chat" gives the key "u1#chat".
        final String syncKey = uid + "#" + biType;

        // This fast-path read is not locked; the map is concurrent. A miss only costs a
        // native lookup.
        SyncSession syncSession = syncSessionMap.get(syncKey);
        // On a miss the callback fires later, from the native callback. On a hit it runs at once
        // on the caller's thread.
        if (syncSession == null) {
            getSyncSessionImpl(mNativeObject, uid, biType, new ResultCodeLongCallback() {
                @Override
                public void run(ResultCode resultCode, long o) {
                    // A failed result or a zero pointer both yield null, and no session is cached.
                    if (!resultCode.isOK() || o == 0L) {
                        callback.run(null);
                        return;
                    }
                    // The second lookup under the lock covers two calls that both missed and
                    // reached native: the later one reuses the session the first one cached.
                    synchronized (SyncSDKBizMgr.class) {
                        SyncSession syncSession = syncSessionMap.get(syncKey);
                        if (syncSession == null) {
                            SyncSession session = new SyncSession(uid, biType);
                            // The session is cached only if binding the native pointer succeeds;
                            // otherwise the caller gets null.
                            if (attachSyncSession(o, session))   {
                                syncSessionMap.put(syncKey, session);
                                callback.run(session);
                            }
                            else {
                                callback.run(null);
                            }
                        }
                        else {
                            // 已有缓存的会话，不再绑定新的native对象
                            attachSyncSession(o, null);
                            callback.run(syncSession);
                        }
                    }
                }
            });
        }
        else {
            callback.run(syncSession);
        }
    }

    public void setSessionExpired(String uid, String bizType, ResultCodeCallback callback) {
        setSyncSessionExpire(mNativeObject,uid,bizType,callback);
    }

    /**
     * Passes null syncIds; the overload below passes an explicit list.
     */
    public void manualSync(String bizType) {
        ManualSyncWithBizType(mNativeObject,bizType, null);
    }
    public void manualSync(String bizType, List<String> syncIds) {
        ManualSyncWithBizType(mNativeObject,bizType,syncIds);
    }

    public void reset(String bizType, ResultCodeCallback callback) {
        Reset(mNativeObject,bizType,callback);
    }

    /**
     * Destroys the native manager once, then zeroes the handle to guard against a repeat.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * These public native entry points take connection, data and task notifications straight to
     * native, without using the handle field.
     */
    public native void onAccsConnect(String extraInfo);

    public native void onAccsDataNtf(String dataId, String dataType, String data);

    public native void onAccsDisconnect(String extraInfo);

    public native void onRunTask(long id);

    private native boolean ManualSyncWithBizType(long mNativeObject, String bizType, List<String> syncIds);
    private native boolean attachSyncSession(long mNativeObject, SyncSession syncSession);

    private native void initSyncSDK(long mNativeObject, IHostApplication hostApp, ResultCodeCallback callback);

    private native void unInitSyncSDK(long mNativeObject, ResultCodeCallback callback);

    private native void initSyncBiz(long mNativeObject, String bizType, ResultCodeCallback callback);

    private native void unInitSyncBiz(long mNativeObject, String bizType, ResultCodeCallback callback);

    private native void getSyncSessionImpl(long mNativeObject, String uid, String bizType, ResultCodeLongCallback callback);

    private native void setSyncSessionExpire(long mNativeObject, String uid, String bizType, ResultCodeCallback callback);

    private native void Reset(long mNativeObject, String bizType, ResultCodeCallback callback);

    private native void destroy(long mNativeObject);
}
