/*
 * Describes the device and app to the page. It reports platform "Android", the OS release string,
 * wingconcat false, the default display's width and height in pixels, and an app block with
 * package name, version name and a fixed wingVersion. success is always true.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.windvane.extra.uc.e;
import android.view.WindowManager;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

public class DeviceHandler implements AliWvJsInterface {
    /**
     * Kept as fields across calls rather than as locals.
     */
    private String packageName;
    private String versionName;

    @Override
    public WvResult handler(AliWvContext aliWvContext, String... args) {
        WvResult wvResult = new WvResult();
        wvResult.success = Boolean.valueOf(true);

        Context context = aliWvContext.getBaseContext();

        Map<String, Object> data = e.a("platform", "Android");
        data.put("version", Build.VERSION.getRELEASE());
        data.put("wingconcat", Boolean.FALSE);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("width", width);
        map.put("height", height);

        data.put("screen", map);

        packageName = context.getPackageName();

        try {
            // If this lookup throws, versionName keeps the value from an earlier call, or null on
            // the first call, and that value is what the app block reports.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ex) {

        }

        Map<String, String> appInfoMap = new HashMap<String, String>();
        appInfoMap.put("id", packageName);
        appInfoMap.put("version", versionName);
        // wingVersion is always the fixed string zenlarex, whatever the app.
        appInfoMap.put("wingVersion", "zenlarex");

        data.put("app", appInfoMap);

        wvResult.data = data;

        return wvResult;
    }
}
