/*
 * Decides whether this device falls into a gray-release traffic bucket, and reads typed values
 * from Orange remote config. The device id (utdid) is cached in a volatile static field and in
 * default SharedPreferences. It is fetched from UTDevice only when neither source holds it, so its
 * hash, and therefore the device's bucket, stays the same across launches. The hash modulo 10000
 * gives a bucket that is compared with a ratio in ten-thousandths. For example, a ratio of 500
 * admits buckets 0 to 499, about 5% of devices.
 */
package com.alibaba.wireless.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.device.UTDevice;

public class DivineOrangeUtil {
    private static final String TAG = "DOUtil";
    private static final String SP_DEFAULT_UTDID_KEY = "sp_default_utdid_key";
    private static final int UTDID_AB_TEST_DEFAULT_VALUE = 10000;

    public static volatile String sUtdid = "";

    public static boolean isUtdidGreyHit(String group, String key, int defalutValue) {
        // The ratio comes from the group/key config as an Integer, with defalutValue as the
        // fallback.
        return isUtdidGreyHit(getConfigValue(group, key, defalutValue).intValue());
    }

    public static boolean isUtdidGreyHit(int trafficRatio) {
        String utdid = getDefaultSPUtdid(AppUtil.getApplication());
        if (TextUtils.isEmpty(utdid)) {
            return false;
        } else {
            int greyValue = Math.abs(utdid.hashCode()) % UTDID_AB_TEST_DEFAULT_VALUE;  //对10000取模，可按万分之一控制流量
            // A hit requires greyValue < trafficRatio, so a ratio of 0 admits no device.
            return !(greyValue >= trafficRatio);
        }
    }


    /**
     * The config is fetched as a string, with the default stringified, and converted to the
     * runtime type of defaultVal. Types other than String, Integer, Boolean and Long return the
     * default unchanged. A failed conversion, such as "abc" for an Integer default, is logged and
     * also returns the passed default.
     */
    public static <T> T getConfigValue(String group, String key, T defaultVal) {
        try {
            String value = OrangeConfig.getInstance().getConfig(group, key, String.valueOf(defaultVal));
            if (defaultVal instanceof String) {
                defaultVal = (T) String.valueOf(value);
            } else if (defaultVal instanceof Integer) {
                defaultVal = (T) Integer.valueOf(value);
            } else if (defaultVal instanceof Boolean) {
                defaultVal = (T) Boolean.valueOf(value);
            } else if(defaultVal instanceof Long){
                defaultVal = (T) Long.valueOf(value);
            }

        } catch (Throwable t) {
            AdapterForTLog.logw(TAG,"get error",t );
        }
        AdapterForTLog.logd(TAG, "get group:" + group + " key:" + key + " v:" + defaultVal);
        return defaultVal;
    }

    /**
     * If application is null and nothing is cached, sUtdid stays as it was, possibly empty, so
     * isUtdidGreyHit reports no hit.
     */
    public static String getDefaultSPUtdid(Application application) {
        if (!TextUtils.isEmpty(sUtdid)) {
            return sUtdid;
        }
        if (application != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
            sUtdid = sharedPreferences.getString(SP_DEFAULT_UTDID_KEY, "");
            if (TextUtils.isEmpty(sUtdid)) {
                // An empty id from UTDevice is stored as empty, so the next call fetches it again.
                sUtdid = UTDevice.getUtdid(application);

                sharedPreferences.edit().putString(SP_DEFAULT_UTDID_KEY, sUtdid).apply();
            }
        } else {
            AdapterForTLog.logw(TAG, "ab get utdid fail");
        }
        return sUtdid;
    }


}
