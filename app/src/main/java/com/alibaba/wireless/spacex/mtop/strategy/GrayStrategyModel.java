/*
 * Decides whether the running app falls in the gray release by two optional criteria: the app
 * version lying in a configured range, and the MD5 of the device ID ending in one of the
 * configured suffixes. Each criterion counts only when it is configured. If both are configured
 * both must hit, and if neither is, the answer is false. The result is computed once and cached in
 * the instance.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.config.ConfigMapper;

import java.io.Serializable;

import app.logging.LogBridge;

import app.orange.Md5Util;
import app.orange.OrangeUtils;

/**
 * Gray strategy: hit by app version and device ID MD5 suffix
 */
public class GrayStrategyModel implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "spacex.GrayStrategyModel";
    public String device = "";
    public String appVersion = "";
    // for quick result
    private Boolean isGrayVersion;

    public boolean isGrayVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        // Once set, the cached answer is returned even if device or appVersion change later.
        if (isGrayVersion != null) {
            return isGrayVersion;
        }

        Boolean versionHit = null;
        Boolean deviceHit = null;
        // appVersion must be "low,high"; either bound may be empty, as in "low,". A value without
        // a comma counts as a version miss.
        if (!TextUtils.isEmpty(appVersion)) {
            // The -1 limit keeps trailing empty strings: "1.0," splits to ["1.0", ""] with length
            // 2, whereas the default limit would drop the empty bound and the length check would
            // turn it into a miss.
            String[] versionSplit = appVersion.split(",", -1);
            versionHit = versionSplit.length < 2 ? Boolean.FALSE : OrangeUtils.isVersionInRange(versionSplit[0], versionSplit[1]);
        }

        String deviceID = ConfigMapper.getDeviceId();
        // If either the configured suffixes or the device ID is empty, deviceHit stays null and
        // the device criterion is ignored rather than counted as a miss.
        if(!TextUtils.isEmpty(device) && !TextUtils.isEmpty(deviceID)) {
            deviceHit = false;
            String md5DeviceID = Md5Util.md5(deviceID);
            LogBridge.logInfo(TAG, "deviceID is " + deviceID + ", deviceID MD5 is " + md5DeviceID);
            String[] deviceSplit = device.split(",");
            for (String aDevice : deviceSplit) {
                // Takes as many trailing hash characters as the suffix has, so suffix "3f" is
                // compared with the last two characters. A suffix longer than the hash clamps
                // begin to 0 and is compared with the whole hash. An empty entry, as from "a,,b",
                // gives an empty part and is skipped.
                int begin = Math.max(0, md5DeviceID.length() - aDevice.length());
                String md5DevicePart = md5DeviceID.substring(begin, md5DeviceID.length());
                if (!TextUtils.isEmpty(md5DevicePart) && md5DevicePart.equals(aDevice)) {
                    deviceHit = true;
                    break;
                }
            }
        }

        // A null hit means that criterion was not configured.
        if (versionHit == null && deviceHit == null) {
            isGrayVersion = false;
            return false;
        }

        if (versionHit == null && deviceHit != null) {
            if (deviceHit) {
                isGrayVersion = true;
                return true;
            } else {
                isGrayVersion = false;
                return false;
            }
        }

        if (versionHit != null && deviceHit == null) {
            if (versionHit) {
                isGrayVersion = true;
                return true;
            } else {
                isGrayVersion = false;
                return false;
            }
        }

        // Both configured: the result is their AND, so a version hit with a device miss gives
        // false.
        if (versionHit != null && deviceHit != null) {
            if (versionHit && deviceHit) {
                isGrayVersion = true;
                return true;
            } else {
                isGrayVersion = false;
                return false;
            }
        }

        isGrayVersion = false;
        return false;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "GrayStrategyModel{" +
                "device='" + device + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
