/*
 * Keeps one login manager for each pair of identifier and channel type. Each manager is backed by
 * a native object created at construction, with the type converted to a channel code.
 * getLoginService creates a LoginService on first use and caches it only if the native side
 * accepts the binding, so callers may get null. initLoginMgr and unInitLoginMgr attach and detach
 * the host both in the Java field and on the native object; finalize releases the native object.
 */
package com.taobao.messagesdkwrapper.messagesdk.login;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.messagesdkwrapper.messagesdk.login.host.ILoginHost;
import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登录管理类，按 identifier 和 type 缓存实例
 */
@Keep
public class LoginMgr {
    /**
     * Shared across threads; the first lookup in getInstance reads it without a lock.
     */
    private static Map<String, LoginMgr> mInstanceMap = new ConcurrentHashMap<>();
    private long mNativeObject = 0;
    /**
     * Volatile so that the unlocked first read in getLoginService sees a fully built service.
     */
    private volatile LoginService mLoginService = null;
    private String identifier;
    private String type;
    private ILoginHost loginHost;

    private LoginMgr(@NonNull String identifier, @NonNull String type) {
        mNativeObject = createLoginMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    public static LoginMgr getInstance(@NonNull String identifier, @NonNull String type) {
        // Identifier "u1" with type "im" gives the key "u1#im". The map is checked again under the
        // class lock, so only one manager is created per key.
        String key = identifier + "#" + type;
        // This first lookup is outside the lock on a ConcurrentHashMap; only creation is serialized
        // under the class lock.
        LoginMgr result = mInstanceMap.get(key);
        if (null == result) {
            synchronized (LoginMgr.class) {
                result = mInstanceMap.get(key);
                if (null == result) {
                    result = new LoginMgr(identifier, type);
                    mInstanceMap.put(key, result);
                }
            }
        }

        return result;
    }

    /**
     * Clears the cached service under the same lock used for creation, so the next getLoginService
     * call builds and binds a new one.
     */
    private void resetService() {
        synchronized (this) {
            mLoginService = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * 登录服务
     *
     * @return Account Service Instance
     */
    @Nullable
    public LoginService getLoginService() {
        LoginService result = mLoginService;
        if (null == result) {
            synchronized (this) {
                result = mLoginService;
                if (null == result) {
                    result = new LoginService(identifier, type);
                    // If binding fails, the new service is dropped and nothing is cached, so a
                    // later call tries again.
                    if (bindLoginBiz(mNativeObject, result)) {
                        mLoginService = result;
                    } else {
                        result = null;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取当前LoginMgr的ILoginHost
     */
    @Nullable
    public ILoginHost getLoginHost() {
        return loginHost;
    }

    /**
     * 初始化loginMgr
     */
    public void initLoginMgr(ILoginHost host) {
        // The field is set before the native call, so getLoginHost already returns the host while
        // native initialization runs.
        this.loginHost = host;
        this.initLoginMgr(mNativeObject, host);
    }

    /**
     * 反初始化loginMgr
     */
    public void unInitLoginMgr() {
        // The field is cleared before the native call, so getLoginHost returns null from then on.
        this.loginHost = null;
        this.unInitLoginMgr(mNativeObject);
    }

    private native void initLoginMgr(long mNativeObject, ILoginHost loginHost);

    private native void unInitLoginMgr(long mNativeObject);

    private native long createLoginMgrObject(@NonNull String identifier, int type);

    private native void destroy(long mNativeObject);

    private native boolean bindLoginBiz(long mNativeObject, LoginService loginService);

}
