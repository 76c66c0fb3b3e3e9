/*
 * Exposes one account's login operations as thin calls onto a native object and sends native-side
 * events out to registered listeners. Each public operation passes the stored handle and its
 * arguments straight to a native method, and any result comes back through the given callback
 * rather than a return value. The handle arrives through setNativeObject. LoginMgr creates each
 * instance and caches it only after its native manager accepts the binding. The listener list is
 * copy-on-write, so adding or removing listeners during delivery does not disturb the event being
 * delivered.
 */
package com.taobao.messagesdkwrapper.messagesdk.login;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录服务
 */
@Keep
public class LoginService implements IdentifierSupport {
    private long mNativeObject = 0;
    private String identifier;
    private String type;
    /**
     * 注册的监听回调
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    public LoginService(@NonNull String identifier, @NonNull String type) {
        this.identifier = identifier;
        this.type = type;
    }

    @Override
    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    @Override
    @NonNull
    public String getType() {
        return type;
    }

    /**
     * Unlike finalize, this destroys the old handle without zeroing it, then overwrites the field
     * with the new one.
     */
    @SuppressWarnings("unused")
    private void setNativeObject(long nNativeObject) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }

        mNativeObject = nNativeObject;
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
     * 退出登录
     */
    public void logout(@Nullable Map<String, Object> param, @Nullable ICallbackResultCode<Void> callback) {
        // No operation checks the handle; before one is set, zero is passed to native code.
        this.logout(mNativeObject, param, callback);
    }

    /**
     * 获取网络状况
     */
    public void getNetStatus(@Nullable ICallbackResultCode<Integer> callback) {
        this.getNetStatus(mNativeObject, callback);
    }

    /**
     * 获取网络类型
     */
    public void getNetType(@Nullable ICallbackResultCode<Integer> callback) {
        this.getNetType(mNativeObject, callback);
    }

    /**
     * 判断网络是否可用
     */
    public void isNetAvailable(@Nullable ICallbackResultCode<Boolean> callback) {
        this.isNetAvailable(mNativeObject, callback);
    }

    /**
     * 判断是否本地登录
     */
    public void isLocalLogin(@Nullable ICallbackResultCode<Boolean> callback) {
        this.isLocalLogin(mNativeObject, callback);
    }

    /**
     * 登录
     */
    public void login(@Nullable final Map<String, Object> param) {
        // Unlike the other operations, login takes no callback, so nothing in this call reports
        // its outcome to the caller.
        this.login(mNativeObject, param);
    }

    /**
     * Duplicates are kept: adding the same listener twice makes it receive each event twice, and
     * one remove call takes out only one copy.
     */
    public void addEventListener(@NonNull EventListener listener) {
        eventListeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    // 设备状态回调
    private void onDeviceStatus(int status, int matchCode, int second, Long timeMillis) {
        Iterator<EventListener> iterator = eventListeners.iterator();
        while (iterator.hasNext()) {
            EventListener item = iterator.next();
            item.onDeviceStatus(status, matchCode, second, timeMillis);
        }
    }

    // 被踢下线
    private void onKickout(String vTag) {
        Iterator<EventListener> iterator = eventListeners.iterator();
        while (iterator.hasNext()) {
            EventListener item = iterator.next();
            item.onKickout(vTag);
        }
    }

    // 网络状态变更
    private void onNetStatusChanged(int status) {
        Iterator<EventListener> iterator = eventListeners.iterator();
        while (iterator.hasNext()) {
            EventListener item = iterator.next();
            item.onNetStatusChanged(status);
        }
    }

    // 获取授权码失败的通知
    private void onGetAuthCodeFailed(int status, String errString) {
        Iterator<EventListener> iterator = eventListeners.iterator();
        while (iterator.hasNext()) {
            EventListener item = iterator.next();
            item.onGetAuthCodeFailed(status, errString);
        }
    }

    /**
     * Listeners receive all four event kinds and must implement each method, since the interface
     * has no default implementations.
     */
    @Keep
    public interface EventListener {
        void onKickout(String vTag);

        void onNetStatusChanged(int status);

        void onDeviceStatus(int status, int code, int second, Long timeMillis);

        void onGetAuthCodeFailed(int status, String errString);
    }


    private native void logout(long nativeObject, @Nullable Map<String, Object> param, @Nullable ICallbackResultCode<Void> callback);

    private native void getNetStatus(long nativeObject, @Nullable ICallbackResultCode<Integer> callback);

    private native void isLocalLogin(long nativeObject, @Nullable ICallbackResultCode<Boolean> callback);

    private native void getNetType(long nativeObject, @Nullable ICallbackResultCode<Integer> callback);

    private native void isNetAvailable(long nativeObject, @Nullable ICallbackResultCode<Boolean> callback);

    private native void destroy(long nativeObject);

    private native void login(long nativeObject, @Nullable Map<String, Object> param);
}
