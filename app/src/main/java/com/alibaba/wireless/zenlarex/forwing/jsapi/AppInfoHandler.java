/*
 * Reports the app's version name to the page with an "Android_" prefix; for example, a versionName
 * of x.y becomes Android_x.y.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

public class AppInfoHandler implements AliWvJsInterface {

    @Override
    public WvResult handler(AliWvContext aliWvContext, String... args) {
        WvResult wvResult = new WvResult();

        Context context = aliWvContext.getBaseContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            Map<String, String> map = new HashMap<String, String>();
            map.put("version", "Android_" + packageInfo.versionName);

            wvResult.success = Boolean.valueOf(true);
            wvResult.data = map;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, success is false and data stays unset. The result
            // object is still returned rather than an exception.
            wvResult.success = Boolean.valueOf(false);
        }

        return wvResult;
    }
}
