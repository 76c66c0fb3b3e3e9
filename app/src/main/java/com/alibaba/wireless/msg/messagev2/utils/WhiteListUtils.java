/*
 * Opens the phone maker's auto-start or permission management screen, choosing an explicit
 * component or action from the uppercased device brand and the SDK level. Brands other than OPPO,
 * VIVO and HUAWEI, and an empty brand, only get a toast and return. When building or starting the
 * intent throws, the device details from getBrandInfo are logged as a custom event and the same
 * toast is shown.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class WhiteListUtils {

    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String BRAND_OPPO = "OPPO";
    private static final String BRAND_VIVO = "VIVO";

    //跳转到自启动管理界面。
    public static void toSelfActivity(Context context) {
        String brand = Build.BRAND.toUpperCase();
        // An empty brand stops here, before any intent is built.
        if(TextUtils.isEmpty(brand)){
            Toast.makeText(AppUtil.getApplication(), "当前手机型号无法识别！", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent i = new Intent();
            if (brand.equalsIgnoreCase("OPPO")) {
                // OPPO targets differ by SDK band: 21–22 and 23 use two different startup list
                // activities, and 24 and above use the privacy permission entry screen.
                if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
                    i.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                }else if(android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < 24){
                    i.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                }
                else if (android.os.Build.VERSION.SDK_INT >= 24 ) {
                    i.setClassName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
                }else{
                    Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
                }
            } else if (brand.equalsIgnoreCase("VIVO")) {
                if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
                    Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
                }else if(android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < 24){
                    // For SDK 23 the screen lives in the com.iqoo.secure package; from SDK 24 it
                    // moves to com.vivo.permissionmanager.
                    i.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
                }
                else if(android.os.Build.VERSION.SDK_INT >= 24){
                    i.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                }else{
                    Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
                }
            } else if (brand.equalsIgnoreCase("HUAWEI")) {

                // All three SDK branches set the same action, so every Huawei device is sent to
                // the boot-app manager through an implicit action rather than a named class.
                if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
                    i.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                }else if(android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < 24){
                    i.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                }
                else{
                    i.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                }
            }else{
                Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
                return;
            }
            // If no activity matches the class name or action, startActivity throws, and the catch
            // below handles it.
            context.startActivity(i);
        } catch (Exception e) {
            // The event records brand, model and OS version, so failing devices can be told apart
            // in the logs.
            UTLog.customEvent("self_start_manager_exception", getBrandInfo());
            Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
        }
    }

    public static HashMap getBrandInfo()
    {
        // A new map is built on each call, and the SDK level is stored as text, for example 28
        // becomes "28".
        HashMap<String,String> params = new HashMap<>();
        params.put("Build.BRAND",Build.BRAND);
        params.put("VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        params.put("Build.MODEL", Build.MODEL);
        params.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
        return params;
    }
}
