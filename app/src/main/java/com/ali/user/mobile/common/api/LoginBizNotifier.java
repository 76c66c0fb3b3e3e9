/*
 * Hands each login outcome to the app's OnLoginCaller together with a completion callback. When
 * the caller invokes notifyPacelable, a local broadcast with action NOTIFYLOGIN reports the
 * finished step back. The steps are preFinish, postFinish, failFinish and cancelFinish, each with
 * the caller's Parcelable where one applies. With AliUserLoginResultReceiver this forms a round
 * trip: NOTIFYBIZ comes in and NOTIFYLOGIN goes out. The caller decides when, or whether, the
 * reply is sent. If notifyPacelable is never called, no broadcast goes out.
 */
package com.ali.user.mobile.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.OnLoginCaller;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public class LoginBizNotifier {
    private LocalBroadcastManager mLocalBroadcastManager;
    private Context mContext;
    private OnLoginCaller mLoginCaller;

    public LoginBizNotifier(Context context, OnLoginCaller loginCaller) {
        mLoginCaller = loginCaller;
        mContext = context;
        // LocalBroadcastManager keeps these broadcasts inside the app's own process.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    public void preNotify(final UnifyLoginRes mLoginRes) {
        // mLoginRes is final so the anonymous callback can capture it and echo the original result
        // beside the caller's bizRes.
        mLoginCaller.filterLogin(mLoginRes, new AbsNotifyFinishCaller() {
            @Override
            public void notifyPacelable(Parcelable parcelable) {
                Intent intent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                intent.putExtra("currentStep", "preFinish");
                intent.putExtra("loginRes", mLoginRes);
                intent.putExtra("bizRes", parcelable);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    public void postNotify(final UnifyLoginRes mLoginRes) {
        mLoginCaller.postFinishLogin(mLoginRes, new AbsNotifyFinishCaller() {
            @Override
            public void notifyPacelable(Parcelable parcelable) {
                Intent intent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                intent.putExtra("currentStep", "postFinish");
                intent.putExtra("loginRes", mLoginRes);
                intent.putExtra("bizRes", parcelable);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    public void failNotify(final String errorCode) {
        mLoginCaller.failLogin(errorCode, new AbsNotifyFinishCaller() {
            @Override
            public void notifyPacelable(Parcelable parcelable) {
                Intent intent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                intent.putExtra("currentStep", "failFinish");
                // The fail reply carries the error code in place of a login result.
                intent.putExtra("loginFailCode", errorCode);
                intent.putExtra("bizRes", parcelable);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    public void cancelNotify() {
        mLoginCaller.cancelLogin(new AbsNotifyFinishCaller() {
            @Override
            public void notifyPacelable(Parcelable parcelable) {
                Intent intent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                // The cancel reply ignores the caller's Parcelable and sends only the step name.
                intent.putExtra("currentStep", "cancelFinish");
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }
}
