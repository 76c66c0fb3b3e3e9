/*
 * Supplies the login SDK with this app's settings by extending its default provider. The
 * constructor turns on mobile and one-key login and sets the options it needs. Most getters return
 * fixed values or public static fields, with a default when a field is empty. The device id is
 * fetched lazily from NetService and cached. External data is handed out once as a copy, and the
 * stored map is cleared 400 ms later.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.HashMap;
import java.util.Map;

public class B2BAppProvider extends DefaultTaobaoAppProvider {
    public static String deviceId;
    public static boolean isDebug;
    public static String ttid;
    public static String productVersion;
    public static boolean showRegister;
    public Map<String, String> externalData = new HashMap<String, String>();
    
    public B2BAppProvider(){
        supportMobileLogin = true;
        supportOneKeyLogin = true;
        setShowHeadCountry(false);
        // 是否可输入密码进行校验
        this.setRegPwdCheck(true);
    }
    
    @Override
    public boolean supportOneKeyLogin() {
        return supportOneKeyLogin;
    }

    @Override
    public boolean supportOneKeyRegister() {
        return supportOneKeyRegister;
    }
    
	@Override
	public int getEnvType() {
		return envType;
	}
	
    @Override
    public int getSite() {
        return 3;
    }

    @Override
    public String getAppName() {
        return "cbu";
    }
    
    @Override
    public String getDeviceId() {
        // The id is cached in the static field, so NetService is asked again on each call only
        // while it keeps returning null or empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ((NetService)ServiceManager.get(NetService.class)).getNetDeviceId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            // Placeholder used when no device id is available yet, so callers never get an empty
            // value.
            return "deviceIdNotFound";
        } else {
            return deviceId;
        }
    }

    public String getProductVersion() {
        // Falls back to the built-in version string when the static field is null or empty.
        return TextUtils.isEmpty(productVersion) ? "a_3.3.0" : productVersion;
    }

    @Override
    public String getTTID() {
        // Same fallback rule as the product version.
        return TextUtils.isEmpty(ttid) ? "ttid" : ttid;
    }

    public void enableOneKeyLogin(boolean enable) {
        this.supportOneKeyLogin = enable;
    }
    
    @Override
    public String getAuthSDKInfo() {
        return "1fxtKqmPsFqGxJPWtISkk66Ck7e2dqDdwN1+IWXZ51KGvdPVFynorAESdUX1JwyykrLsfsMTwIY4+nQkZDcA4lOz8NYUJ4X3TJsV+UxEjfxl8vDOfLxgaGMym1moU7/yRqyS2m3ngd938/0LlFZXzYKZSlgQKA741R0lJuFUTphUQExmtCrl7rIwu+Niu2rKwPA0z9v18bGC3qv2ex5dA0syZ5HO2rAG2XvgW9M5aI6RC/vzFlfYYuaAinIf3FEpH53xeWqDZ/X5kaBdAFdgB7gsGKvCVnOEvuwoSwbweVeaFXxqqkDoWw==";
    }

    // 用于传递外部参数
    @Override
    public Map<String, String> getExternalData() {
        // With no stored data, the superclass answer is used and nothing is scheduled.
        if(externalData.isEmpty()){
            return super.getExternalData();
        }
        // The map in place now is captured so the delayed task clears only that map. If
        // setExternalData installs a new map within the 400 ms, the new map survives.
        final Map<String, String> handedOut = externalData;
        // The caller gets a copy, so the later reset does not empty the map it already holds.
        Map<String, String> result = new HashMap<String, String>(externalData);
        Handler_.getInstance(false).postDelayed(new Runnable() {
            public void run() {
                if (externalData == handedOut) {
                    externalData = new HashMap<String, String>();
                }
            }
        }, 400);
        return result;
    }
    
    public void setExternalData(Map<String, String> externalData) {
        // The map is stored by reference, so later changes to the caller's map show up here until
        // the delayed reset replaces it.
        this.externalData = externalData;
    }

}
