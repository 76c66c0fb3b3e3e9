/*
 * Opens the account manager page in place of any URL that starts with the account index address.
 * intercept returns true only when that page was opened; a null uri, a missing top activity or any
 * exception thrown on the way all end in false, so the URL is left for other handlers.
 */
package com.alibaba.wireless.launch.init.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;
import com.taobao.application.common.ApmManager;
import com.taobao.login4android.membercenter.account.AccountListComponent;

public class AccountInterceptor implements Interceptor {
    private static final String ACCOUNT_URL = "https://account.m.1688.com/index";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if(null != uri && uri.toString().startsWith(ACCOUNT_URL)) {
            try {
               // The page is opened from the current top Activity, not from the passed context;
               // when none is known, nothing opens and the URL is not consumed.
               Activity activity = ApmManager.getTopActivity();
                if(activity != null) {
                    AccountListComponent.openAccountManagerPage(activity);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return "account_interceptor";
    }

    @Override
    public void setConfig(String s) {

    }

    /**
     * Declared final, so the decision to intercept always goes through NavInterceptChecker with
     * this instance.
     */
    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
