/*
 * Decides whether the engine should start by combining checks that read the config and debug
 * objects held by JarvisCoreManager. isInitJarvis runs them in order: debug mode returns true at
 * once, then the SDK-level blacklist, then the utdid blacklist, then the config-center switch.
 * Each check looks up JarvisCoreManager.getInstance() at call time, so it only gives config-driven
 * answers after setOrangeConfig or setDebugConfig has run. Missing config counts as supported and
 * not blacklisted, but as switched off. Without an IOrangeConfig, the overall result is therefore
 * false unless debug is on.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.ut.device.UTDevice;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class JarvisInitChecker implements IInitChecker {
    private Context mContext;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public JarvisInitChecker(Context context) {
        this.mContext = context;
    }

    /**
     * 设备是否支持(SDK API黑名单)
     * @return
     */
    @Override
    public boolean isDeviceSupport() {
        /**
         * 系统版本小于4.4不支持
         */
        if (Build.VERSION.SDK_INT < 19){
            return false;
        }

        // With no config registered, the device counts as supported on any SDK level from 19 up.
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return true;
        }
        String sdkBlackConfig = JarvisCoreManager.getInstance().getOrangeConfig().getSdkApiBlackList();
        if (TextUtils.isEmpty(sdkBlackConfig)) {
            return true;
        }
        try {
            // The blacklist is a JSON array of API levels. For example, ["21","23"] on a device
            // with SDK_INT 23 matches the second entry and returns false.
            JSONArray sdkBlackJsonArray = new JSONArray(sdkBlackConfig);
            for (int i = 0; i < sdkBlackJsonArray.length(); i++) {
                int sdkApiLevel = ParseUtil.parseVersionInt(sdkBlackJsonArray.getString(i), 0);
                if (sdkApiLevel == Build.VERSION.SDK_INT) {
                    return false;
                }
            }
        } catch (Exception e) {
            // Malformed blacklist JSON is logged and treated like a missing list, so the device
            // counts as supported.
            JarvisLog.e("JarvisInitChecker", "isDeviceSupport exception " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isConfigEnable() {
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return false;
        }

        return JarvisCoreManager.getInstance().getOrangeConfig().isJarvisInit();
    }

    @Override
    public boolean isInBlackList() {
        // No config or no Context means the device is not blacklisted.
        if(JarvisCoreManager.getInstance().getOrangeConfig() == null || mContext == null){
            return false;
        }
        try {
            String utdid = UTDevice.getUtdid(mContext);
            String UTTIDConfig = JarvisCoreManager.getInstance().getOrangeConfig().getUtdidBlackList();
            if(TextUtils.isEmpty(UTTIDConfig)){
                return false;
            }
            // The config is a JSON array of utdid strings. A device is blacklisted only on an
            // exact, case-sensitive match with its own utdid. An empty list, bad JSON or any other
            // exception gives false.
            JSONArray UTTIDJsonArray = new JSONArray(UTTIDConfig);
            Set<String> set = new HashSet<String>();
            for (int i=0; i < UTTIDJsonArray.length(); i++ ) {
                set.add(UTTIDJsonArray.getString(i));
            }
            return set.contains(utdid);
        } catch (Exception e) {
            JarvisLog.e("JarvisInitChecker", "isInBlackList exception " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isInitJarvis() {
        // If an exception escapes one of the checks, the catch logs it and returns the current
        // value of result. That value is true unless the device check had already set it to false.
        boolean result = true;
        try {
            // Debug mode skips the device, blacklist and switch checks.
            if (isDebug()){
                return true;
            }
            //根据SDK API判断是否需要initJarvis
            //设备是否支持黑名单判断
            result = isDeviceSupport();
            if (!result) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to device not support");
                return false;
            }
            //utdid黑名单判断
            if (isInBlackList()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to in black list");
                return false;
            }
            //根据配置中心判断
            if (!isConfigEnable()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to A/B test");
                // Unlike the two blacklist branches, this one does not return at once. It falls
                // through to the shared return with result false.
                result = false;
            }
        } catch (Exception e) {
            JarvisLog.e("JarvisInitChecker", "isInitJarvis exception " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean isDebug() {
        // With no debug config registered, the engine is never in debug mode.
        if (JarvisCoreManager.getInstance().getDebugConfig() == null){
            return false;
        }
        if (JarvisCoreManager.getInstance().getDebugConfig().isDebug()){
            return true;
        }else{
            return false;
        }
    }
}
