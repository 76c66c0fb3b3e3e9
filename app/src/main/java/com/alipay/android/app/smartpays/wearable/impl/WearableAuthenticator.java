/*
 * Runs a blocking password-free authorization with a wearable device. verifyNoPassword initializes
 * the authenticator and, only when init returns 100, sends the request data. It then waits on a
 * shared lock until the callback fills mWearableResult and calls notifyAuthFinished, or until 12
 * seconds pass. The mAuthFinished flag, guarded by the same lock, lets the waiter skip waiting
 * when the callback arrives before wait is reached.
 */
package com.alipay.android.app.smartpays.wearable.impl;

import android.content.Context;

import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.android.app.smartpays.api.model.WearableRequest;
import com.alipay.android.app.smartpays.api.model.WearableResult;
import com.alipay.android.app.utils.SpOuterUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorFactory;
import com.alipay.security.mobile.auth.IAuthenticator;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public final class WearableAuthenticator {
    public static final int HARDWAREPAY_TYPE_WEARABLE = 2;
    private static final int HARDWAREPAY_PROTOCOL_VERSION = 2;
    private static final int INTERNAL_ERROR_NO_MAC = 125;

    /**
     * Monitor shared by the waiting caller and the callback thread; both the flag and notifyAll
     * use it.
     */
    private final Object lock = new Object();

    /**
     * Set under lock when the callback has delivered a result for the current request.
     */
    private boolean mAuthFinished;

    private IAuthenticator mAuthenticator;
    /**
     * Holds the result for the request in progress. Each verifyNoPassword call creates it afresh,
     * and the callback writes into it.
     */
    WearableResult mWearableResult;

    /**
     * 唤起验证结束，通知等待者
     */
    final void notifyAuthFinished() {
        synchronized (lock) {
            // Setting the flag before notifyAll means a waiter that has not yet called wait sees
            // the result and returns at once.
            mAuthFinished = true;
            try {
                lock.notifyAll();
            } catch (Throwable t) {
                LogUtils.printExceptionStackTrace(t);
            }
        }
    }

    /**
     * 初始化生物识别
     *
     * @param context
     * @param userId
     */
    public final int initHardwearpay(Context context, String userId) {
        // The authenticator is created lazily and reused by later calls on this instance.
        if (mAuthenticator == null) {
            mAuthenticator = AuthenticatorFactory.create(context, HARDWAREPAY_TYPE_WEARABLE);
        }

        AuthenticatorCallback callback = getAuthenticatorCallback();

        Map<String, String> logMap = new HashMap<>();
        logMap.put("action", "WearableAuthenticator");
        SpOuterUtil.walletEventLog("1010897", "pay", logMap);
        // The returned code becomes the initial result in verifyNoPassword, where only 100
        // continues to the process step.
        return mAuthenticator.init(context, callback, userId);
    }

    /**
     * 获取回调
     */
    private AuthenticatorCallback getAuthenticatorCallback() {
        return new AuthenticatorCallback() {
            @Override
            public void onMessage(AuthenticatorMessage msg) {

                int result = msg.getResult();
                String msgData = msg.getMsgData();

                // On success the result code is set to 100 and the payload kept. On failure only
                // the raw code is stored, and mData keeps whatever it held.
                if (result == AuthenticatorMessage.MSG_RESULT_TRUE) {
                    mWearableResult.mResult = 100;
                    mWearableResult.mData = msgData;
                } else {
                    mWearableResult.mResult = result;
                }

                notifyAuthFinished();
            }
        };
    }


    /**
     * 可穿戴设备免密授权
     */
    public final WearableResult verifyNoPassword(Context context, WearableRequest request) {
        int result = initHardwearpay(context, request.mUserId);
        mWearableResult = new WearableResult();
        mWearableResult.mResult = result;
        if (mWearableResult.mResult == 100) {
            AuthenticatorMessage msg = new AuthenticatorMessage(
                    3,
                    HARDWAREPAY_PROTOCOL_VERSION,
                    request.mData);

            synchronized (lock) {
                // Reset before process so a callback from an earlier request cannot make this call
                // skip its wait.
                mAuthFinished = false;
            }
            mAuthenticator.process(msg, getAuthenticatorCallback());

            synchronized (lock) {
                try {
                    // Timed wait: if no callback arrives within 12 seconds, the result still
                    // carries the init code of 100.
                    if (!mAuthFinished) {
                        lock.wait(12 * 1000L);
                    }
                } catch (InterruptedException e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }

        }

        LogUtils.record(2, "WearableAuthenticator:verifyNoPassword",
                "mWearableResult.mResult=" + mWearableResult.mResult);
        return mWearableResult;
    }

}
