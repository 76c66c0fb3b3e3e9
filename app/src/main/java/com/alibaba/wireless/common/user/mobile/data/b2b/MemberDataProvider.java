/*
 * Configures the login SDK for this app by overriding the default app provider. The constructor
 * turns on mobile and one-key login, hides the country header and enables the registration
 * password check. Getters return fixed values or fall back to defaults when a value is missing.
 * Examples are the region from MemberInfoHolder, the device id fetched lazily from NetService, and
 * a placeholder ttid. externalData is handed out as a copy, and the original map is cleared 400 ms
 * after a read.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.os.Handler;
import android.text.TextUtils;

import com.ali.user.mobile.model.RegionInfo;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.HashMap;
import java.util.Map;

import app.login.core.MemberInfoHolder;
import service.ServiceLocator;

public final class MemberDataProvider extends DefaultTaobaoAppProvider {

    public MemberDataProvider() {
        supportMobileLogin = true;
        supportOneKeyLogin = true;
        setShowHeadCountry(false);
        setRegPwdCheck(true);
    }

    /**
     * Static, so the values are shared by every provider instance; ttid is only read here and
     * deviceId is filled on demand by getDeviceId.
     */
    public static boolean isDebug;
    public static String ttid;
    public static String deviceId;

    public final boolean supportOneKeyLogin() {
        return supportOneKeyLogin;
    }

    /**
     * Extra parameters for the login business side; getExternalData empties the map shortly after
     * each read, so the values are delivered to callers for only about 400 ms.
     */
    public Map<String, String> externalData = new HashMap<String, String>();

    public final void setSupportOneKeyLogin(boolean supportOneKeyLogin) {
        this.supportOneKeyLogin = supportOneKeyLogin;
    }

    public boolean valriLorLogin;

    public final void setValriLorLogin(boolean valriLorLogin) {
        this.valriLorLogin = valriLorLogin;
    }

    public final int getSite() {
        return 3;

    }

    public final void setExternalData(Map<String, String> externalData) {
        this.externalData = externalData;
    }

    @Override
    public final int getEnvType() {
        return envType;
    }

    public final String getAppName() {
        return "cbu";
    }

    public final RegionInfo getCurrentRegion() {
        // A region held in MemberInfoHolder takes precedence; otherwise the superclass decides.
        if (MemberInfoHolder.regionInfo == null) {
            return super.getCurrentRegion();
        } else {
            return MemberInfoHolder.regionInfo;
        }
    }

    public final String getDeviceId() {
        // Fetched only while the cached value is empty, so a failed lookup is retried on the next
        // call; until it succeeds the placeholder "deviceIdNotFound" is returned.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ServiceLocator.get(NetService.class).getNetDeviceId();
        }
        return TextUtils.isEmpty(deviceId) ? "deviceIdNotFound" : deviceId;
    }

    public final String getTTID() {
        // The literal "ttid" stands in when none has been set.
        return TextUtils.isEmpty(ttid) ? "ttid" : ttid;
    }

    public final String getAuthSDKInfo() {
        return "1fxtKqmPsFqGxJPWtISkk66Ck7e2dqDdwN1+IWXZ51KGvdPVFynorAESdUX1JwyykrLsfsMTwIY4+nQkZDcA4lOz8NYUJ4X3TJsV+UxEjfxl8vDOfLxgaGMym1moU7/yRqyS2m3ngd938/0LlFZXzYKZSlgQKA741R0lJuFUTphUQExmtCrl7rIwu+Niu2rKwPA0z9v18bGC3qv2ex5dA0syZ5HO2rAG2XvgW9M5aI6RC/vzFlfYYuaAinIf3FEpH53xeWqDZ/X5kaBdAFdgB7gsGKvCVnOEvuwoSwbweVeaFXxqqkDoWw==";
    }

    public final boolean supportOneKeyRegister() {
        return supportOneKeyRegister;
    }

    /**
     * 传递一些业务方需要的参数
     */
    public final Map<String, String> getExternalData() {
        // With no data, the superclass result is returned and no clear is scheduled.
        if (externalData.isEmpty()) {
            return super.getExternalData();
        }
        // The caller gets a separate copy, so the delayed clear below does not empty the map it
        // received.
        HashMap<String, String> map = new HashMap<String, String>(externalData);
        final Map<String, String> data = externalData;
        Handler handler = Handler_.getHandler(false);
        // Calls within 400 ms of each other all receive the data. For example, reads at 0 ms and
        // 300 ms both get the entries, while a read at 500 ms finds the map empty and falls back
        // to the superclass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the map only if the field still holds the one read above; a map passed
                // to setExternalData after the post is kept.
                if (externalData == data) {
                    data.clear();
                }
            }
        }, 400);
        return map;
    }
}
