/*
 * Catches navigations whose URL starts with the account profile address and opens the account
 * manager page on ApmFacade's top activity. If there is no top activity, or opening the page
 * throws, intercept returns false and the navigation is not consumed. shouldIntercept hands the
 * gate check to NavInterceptChecker, and getKey gives this interceptor's identifier.
 */
package com.alibaba.wireless.launcher.biz.nav;

import app.nav2.NavInterceptChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.taobao.application.common.ApmFacade;
import com.taobao.login4android.membercenter.account.AccountListComponent;

public class AccountInterceptor implements Interceptor {
    private static final String ACCOUNT_URL = "https://profile.shop.example/index";

    @Override
    public void setConfig(String s) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent baseintent) {
        // This is a prefix match, so the same address with a query or a deeper path also hits,
        // e.g. ".../index?from=x".
        if (uri != null && uri.toString().startsWith(ACCOUNT_URL)) {
            try {
                // The account page is opened on an Activity rather than the passed Context; a null
                // top activity falls through to return false.
                Activity activity = ApmFacade.getTopActivity();
                if (activity != null) {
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
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
