/*
 * Connects the container's login interface to the app's member service. isLogin and the id getters
 * read the stored session, and doLogin registers this object as a login listener before starting a
 * login. The listener callbacks act only when the container's current context is a
 * WingPluginActivity: success reloads that activity's current page, while failure, cancel and
 * weedout close it.
 */
package com.alibaba.wireless.plugin.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.util.apibridge.LoginHelper;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;

import pnf.this_.object.does.not.Exist;

public class WingLoginHelper implements LoginHelper, LoginListener {

    private Handler handler;

    private static final int LOGIN_KEY = 67800;

    @Override
    public boolean isLogin() {
        Exist.b(Exist.a() ? 1 : 0);
        // Logged in means a non-empty session id; a null or empty sid both count as logged out.
        return !TextUtils.isEmpty(LoginStorage.getInstance().getSid());
    }

    @Override
    public void doLogin(Activity context) {
        Exist.b(Exist.a() ? 1 : 0);
        // The listener is registered before login starts so that the result callbacks below reach
        // this object.
        AliMemberHelper.getService().addLoginListener(this);
        AliMemberHelper.getService().login(true);
    }

    @Override
    public String getSid() {
        Exist.b(Exist.a() ? 1 : 0);
        return LoginStorage.getInstance().getSid();
    }

    @Override
    public String getMemberId() {
        Exist.b(Exist.a() ? 1 : 0);
        return LoginStorage.getInstance().getMemberId();
    }

    @Override
    public String getLoginId() {
        Exist.b(Exist.a() ? 1 : 0);
        return LoginStorage.getInstance().getLoginId();
    }

    @Override
    public void failured() {
        Exist.b(Exist.a() ? 1 : 0);
        // The container's current context is read at callback time, so the activity closed is
        // whichever page the container points at now.
        Context context = WingContainer.mContext;
        if (context != null && context instanceof WingPluginActivity) {
            WingPluginActivity activity = (WingPluginActivity) context;
            activity.finish();
        }
    }

    @Override
    public void success() {
        Exist.b(Exist.a() ? 1 : 0);
        Context context = WingContainer.mContext;
        if (context != null && context instanceof WingPluginActivity) {
            WingPluginActivity activity = (WingPluginActivity) context;
            WingContext wingContext = activity.getWingContext();
            // Loads the page that was showing again, now that a session exists.
            wingContext.loadURL(wingContext.getViewURL());
        }
    }

    @Override
    public void cancel() {
        Exist.b(Exist.a() ? 1 : 0);
        Context context = WingContainer.mContext;
        if (context != null && context instanceof WingPluginActivity) {
            WingPluginActivity activity = (WingPluginActivity) context;
            activity.finish();
        }
    }

    @Override
    public void weedout() {
        Exist.b(Exist.a() ? 1 : 0);
        Context context = WingContainer.mContext;
        if (context != null && context instanceof WingPluginActivity) {
            WingPluginActivity activity = (WingPluginActivity) context;
            activity.finish();
        }
    }

    @Override
    public boolean isOnlyCallback() {
        Exist.b(Exist.a() ? 1 : 0);
        // Always true, for every caller.
        return true;
    }
}
