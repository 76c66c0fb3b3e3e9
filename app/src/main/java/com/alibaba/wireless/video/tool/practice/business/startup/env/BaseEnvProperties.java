/*
 * Supplies the environment-independent parts of IEnvProperties. These are the app key looked up by
 * index in SecurityGuard's static data store, the package version name, a channel taken from a
 * "ttid" string resource, and a ttid string combining them. ReleaseEnv and PreReleaseEnv choose
 * the key index and provide the environment-specific values.
 */
package com.alibaba.wireless.video.tool.practice.business.startup.env;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.util.AppUtil;

public abstract class BaseEnvProperties implements IEnvProperties {

    private static final String TAG = "BaseEnvProperties";
    private volatile String versionName = null;

    /**
     * Any exception from SecurityGuard is printed and swallowed, and the method then returns an
     * empty string instead of a key.
     */
    public String getAppKeyByIndex(int index, String authCode) {
        try {
            return SecurityGuardManager.getInstance(AppUtil.getApplication().getApplicationContext()).
                    getStaticDataStoreComp().getAppKeyByIndex(index, authCode);
        } catch (SecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The first call reads the version name and stores it in the volatile field, and later calls
     * return the stored value. A failed lookup or an empty version name stores "0.0.0", and that
     * value is then returned without retrying.
     */
    @Override
    public String getVersion() {
        if (versionName != null) {
            return versionName;
        }
        String version = "0.0.0";
        try {
            Application app = AppUtil.getApplication();
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            if (!TextUtils.isEmpty(packageInfo.versionName)) {
                version = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = version;
        return versionName;
    }

    private static final String APP_GROUP = "fashionai4guide";

    @Override
    public String getChannel() {
        String channel = getTTID();
        if (TextUtils.isEmpty(channel)) {
            channel = "60000";
        }
        return channel;
    }


    /**
     * getIdentifier returns 0 when no string resource named "ttid" exists, which is why only a
     * positive id is read.
     */
    public static String getTTID() {
        Context context = AppUtil.getApplication();
        int id = context.getResources().getIdentifier("ttid", "string", context.getPackageName());
        if (id > 0) {
            return context.getString(id);
        } else {
            return "";
        }
    }

    @Override
    public String getTtid() {
        return String.format("%s@%s_android_%s", getChannel(), APP_GROUP, getVersion());
    }

}
