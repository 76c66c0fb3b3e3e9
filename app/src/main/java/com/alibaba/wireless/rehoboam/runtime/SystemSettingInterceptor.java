/*
 * A navigation interceptor under the key "RHB_System_Setting" whose intercept returns true for any
 * URI whose text contains "app-settings" and false for every other URI; setConfig ignores its
 * input.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

public class SystemSettingInterceptor implements Interceptor {
    @Override
    public String getKey() {
        return "RHB_System_Setting";
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (uri.toString().contains("app-settings")) {
            return true;
        }
        return false;
    }
}
