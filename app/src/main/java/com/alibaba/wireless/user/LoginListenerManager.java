/*
 * Keeps one shared instance that fans login, cancel, failure and logout actions out to interested
 * code. dispatchLoginEvent first runs the optional accountHandler.before hook and posts a
 * LoginStatusHolder on the default EventBus. It then calls each registered listener, removes
 * listeners that asked for a single callback, clears the dispatching flag and runs
 * accountHandler.after. Dispatch, add and remove are synchronized on the instance, so a listener
 * cannot be added or removed in the middle of a dispatch from another thread. Each step is wrapped
 * so one throwing listener or hook does not stop the others.
 */
package com.alibaba.wireless.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatus;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MultiLoginListener;
import com.taobao.login4android.broadcast.LoginAction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.AppLog;

/**
 * 登陆的状态的统一通知的类
 */
public final class LoginListenerManager {

    /**
     * 单例模式
     */
    public static LoginListenerManager getInstance() {
        return INSTANCE;
    }

    public static final LoginListenerManager INSTANCE = new LoginListenerManager();
    /**
     * Raw copy-on-write list whose elements are cast to LoginListener during dispatch. Its
     * iterator works on a snapshot, so a listener removing itself inside a callback does not
     * disturb the loop.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /**
     * 通知状态
     */
    public final synchronized void notifyLoginStatus(String action) {
        dispatchLoginEvent(null, action);
    }

    /**
     * 通过广播通知状态
     */
    public final synchronized void dispatchLoginEvent(Intent intent, String action) {
        // Errors from the before hook are swallowed so that dispatch still happens.
        try {
            if (accountHandler != null) {
                accountHandler.before(action, intent);
            }
        } catch (Throwable t) {
        }
        try {
            // The action string is matched against the enum names; anything other than success,
            // cancel or failure is treated as a logout (weedout).
            if (action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                EventBus.getDefault().post(new LoginStatusHolder(LoginStatus.SUCCESS));
            } else if (action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())) {
                EventBus.getDefault().post(new LoginStatusHolder(LoginStatus.CANCEL));
            } else if (action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
                EventBus.getDefault().post(new LoginStatusHolder(LoginStatus.FAIL));
            } else {
                // A non-empty logoutType extra selects the two-argument holder with 0; otherwise
                // the one-argument form is posted.
                if (!TextUtils.isEmpty(intent.getStringExtra("logoutType"))) {
                    EventBus.getDefault().post(new LoginStatusHolder(LoginStatus.WEEDOUT, 0));
                } else {
                    EventBus.getDefault().post(new LoginStatusHolder(LoginStatus.WEEDOUT));

                }
            }
        } catch (Throwable t) {
            AppLog.errorThrowable(LoginListenerManager.class.getName(), t.getMessage(), t);
        }
        // Listeners returning true from isOnlyCallback are collected here and removed after the
        // loop, not while iterating.
        ArrayList onlyCallbackList = new ArrayList();
        for (Object listener : listeners) {
            try {
                LoginListener loginListener = (LoginListener) listener;
                if (action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                    loginListener.success();
                } else if (action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())) {
                    loginListener.cancel();
                } else if (action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
                    loginListener.failured();
                } else {
                    loginListener.weedout();
                }
            } catch (Throwable t) {
                AppLog.errorThrowable(LoginListenerManager.class.getName(), t.getMessage(), t);
            }
            // Kept in a separate try so that a failure in the plain listener method above does not
            // skip onCallback.
            try {
                if (listener instanceof MultiLoginListener) {
                    MultiLoginListener l = (MultiLoginListener) listener;
                    if (action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                        // Callback codes: 1 success, 2 cancel, 0 failure, 3 logout.
                        l.onCallback(1, null);
                    } else if (action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())) {
                        l.onCallback(2, null);
                    } else if (action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
                        l.onCallback(0, null);
                    } else {
                        String loginOutType = intent.getStringExtra("logoutType");
                        Bundle bundle = null;
                        // The bundle stays null when no logoutType is present. For example, a
                        // logoutType value "x" yields a bundle holding "logoutType"="x".
                        if (!TextUtils.isEmpty(loginOutType)) {
                            bundle = new Bundle();
                            bundle.putString("logoutType", loginOutType);
                        }
                        l.onCallback(3, bundle);
                    }
                }
            } catch (Throwable t) {
                AppLog.errorThrowable(LoginListenerManager.class.getName(), t.getMessage(), t);
            }

            LoginListener l2 = (LoginListener) listener;
            // Checked after both callbacks, so a one-shot listener still receives one full
            // notification before removal.
            if (l2.isOnlyCallback()) {
                onlyCallbackList.add(l2);
            }
        }
        listeners.removeAll(onlyCallbackList);
        // dispatching is only ever written under lock.
        synchronized (lock) {
            dispatching = false;
        }
        try {
            if (accountHandler != null) {
                accountHandler.after(action, intent);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 用于添加监听器的接口
     */
    public final synchronized void addListener(LoginListener listener) {
        // Duplicate registrations are ignored, based on the list's equals check.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * 用于移除监听器的接口
     */
    public final synchronized void removeListener(LoginListener listener) {
        listeners.remove(listener);
    }

    public static final Object lock = new Object();
    public static boolean dispatching = false;

    /**
     * Optional before/after hooks around every dispatch; null means none are run.
     */
    public IAliMemberAccountHandler accountHandler;

    public final void setAccountHandler(IAliMemberAccountHandler handler) {
        accountHandler = handler;
    }

    /** Tells every listener about the login broadcast action (same as notifyLoginStatus). */
    public final void notifyAction(String action) {
        notifyLoginStatus(action);
    }

    /** Tells every listener about a logout broadcast; the intent carries the logout type. */
    public final void notifyLogout(Intent intent, String action) {
        dispatchLoginEvent(intent, action);
    }

    /**
     * Alias of addListener.
     */
    public final void addLoginListener(LoginListener listener) {
        addListener(listener);
    }

    /**
     * Alias of removeListener.
     */
    public final void removeLoginListener(LoginListener listener) {
        removeListener(listener);
    }

    /** Guards sLoginUIShowing, which is true while a login screen is up. */
    public static final Object sLoginUILock = new Object();
    public static boolean sLoginUIShowing = false;
}
