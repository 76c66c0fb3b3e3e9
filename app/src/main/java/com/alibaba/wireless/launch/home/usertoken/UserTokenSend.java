/*
 * Gathers device and session details, posts them in one asynchronous UserTokenRequest, and may
 * open a landing URL that the response carries. The constructor only copies the analytics app key,
 * and it skips even that on a simulator. sendToken starts the flow: checkUmidToken fills
 * mUmidToken from the security component's UMID, then doSend builds the request from the device
 * model, OS release, device id, the last eight clipboard characters, the UMID token, the package
 * name and the server time. mUmidToken is the state these methods share, and NO_INFO marks a
 * failed lookup that is kept out of the request. Each method first offers the call to
 * $surgeonFlag, and when InstrumentAPI.support accepts it, surgeon$dispatch runs in place of the
 * body.
 */
package com.alibaba.wireless.launch.home.usertoken;

import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.analytics.core.ClientVariables;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 向server端暴露用户的信息+口令
 */
public class UserTokenSend {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Marker for a UMID token that could not be obtained; doSend compares against the same literal
     * and leaves the token out of the request.
     */
    private final String NO_INFO = "no_info";

    /**
     * Written by checkUmidToken and possibly later by the UMID init callback; doSend reads
     * whatever value it holds at the moment it runs.
     */
    private String mUmidToken;


    public UserTokenSend() {
        // On a simulator the constructor returns early, so this instance never sets the analytics
        // app key.
        if(AppUtil.isSimulator()){
            return ;
        }
        initForUTsid();
    }

    private void doSend() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            final UserTokenRequest request = new UserTokenRequest();
            request.setDeviceName(Build.getMODEL());
            request.setOsName("Android " + Build.VERSION.getRELEASE());
            request.setIdentify(com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId((TelephonyManager) AppUtil.getApplication().getSystemService("phone")));
            // Only the last 8 characters of the clipboard text are sent: a 12-character text
            // "abcdefgh1234" gives substring(4, 12) = "efgh1234". Empty or shorter text leaves the
            // token unset.
            String token = ClipboardUtil.getClipboardText(AppUtil.getApplication());
            if (!TextUtils.isEmpty(token) && token.length() >= 8) {
                request.setToken(token.substring(token.length() - 8, token.length()));
            }
            // The UMID token is attached only when it is neither empty nor the NO_INFO marker.
            if (!"no_info".equals(mUmidToken) && !TextUtils.isEmpty(mUmidToken)) {
                request.setUmidToken(mUmidToken);
            }
            request.setBundleId(AppUtil.getPackageName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time comes from the server timestamp in milliseconds, not the device clock, and
            // SimpleDateFormat renders it in the device's default time zone.
            Date time = new Date(TimeStampManager.getServerTime());
            request.setLocalTime(sdf.format(time));

            // The reply is handled in the listener below. Anything thrown while building or
            // submitting the request is caught at the end and only logged.
            AliApiProxy.getApiProxy().asyncApiCall(request, UserTokenResponse.class, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult response) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, response});
                        return;
                    }
                    // Navigation happens only when the result, its inner data, a non-empty landing
                    // URL and the type "nav" are all present; anything else is ignored.
                    if (response != null && response.getData() != null) {
                        UserTokenResponse data = (UserTokenResponse) response.getData();
                        if (data.getData() == null) {
                            return;
                        }
                        NewUserLandingData newUserLandingData = data.getData().getNewUserLandingData();
                        if (newUserLandingData != null && !TextUtils.isEmpty(newUserLandingData.getUrl())) {
                            if ("nav".equals(newUserLandingData.getType())) {
                                Nav.from(null).to(Uri.parse(newUserLandingData.getUrl()));
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                    }
                }
            }, null);
        } catch (Throwable e) {
            // Any Throwable during assembly or submission is only logged; no retry follows.
            Log.e("UserTokenSend", e.toString());
        }
    }

    public void sendToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The request itself is sent from inside checkUmidToken once the UMID lookup has been
        // tried.
        checkUmidToken();
    }

    private void checkUmidToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // If getUMIDComp throws SecException, mUmidToken becomes NO_INFO and umidComponent stays
        // null, so the request goes out at once.
        IUMIDComponent umidComponent = null;
        try {
            umidComponent = SecurityGuardManager.getInstance(AppUtil.getApplication()).getUMIDComp();
        } catch (SecException e) {
            mUmidToken = NO_INFO;
        }
        /**
         * CST 6. 如果没有IUMIDComponent则不调用方法
         */
        if (umidComponent == null) {
            doSend();
            return;
        }
        try {
            /** CST 7. 通过umidComponent.getSecurityToken()获取umidToken */
            mUmidToken = umidComponent.getSecurityToken(0);
        } catch (SecException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mUmidToken)) {
            try {
                // doSend in the finally block runs as soon as initUMID returns or throws. A token
                // that the callback delivers after that point only reaches later sends.
                umidComponent.initUMID(0, new IUMIDInitListenerEx() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onUMIDInitFinishedEx(String umidToken, int errCode) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, umidToken, errCode});
                            return;
                        }
                        // errCode 200 counts as success; any other code stores NO_INFO.
                        if (errCode == 200) {
                            mUmidToken = umidToken;
                        } else {
                            mUmidToken = NO_INFO;
                        }
                    }
                });
            } catch (SecException e) {
                Log.e("SecException", "umidComponent.registerInitListener Error: " + e.getErrorCode());
                mUmidToken = NO_INFO;
            } finally {
                doSend();
            }
        } else {
            doSend();
        }
    }

    private void initForUTsid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Copies the configured app key into the analytics ClientVariables singleton.
        ClientVariables.getInstance().setAppKey(AliConfig.getAppKey());
    }
}
