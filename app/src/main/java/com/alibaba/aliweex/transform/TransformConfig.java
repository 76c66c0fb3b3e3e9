/*
 * Decides whether the 3D page transition is blocked, reading settings through the config adapter
 * under the "pagetransform" group. blockTransform3D returns true when Build.MODEL matches any
 * semicolon-separated regex in "transitionDevices". Otherwise it returns true when there is no
 * performance info, the device score is below "deviceScore" (default 70), or used heap over max
 * heap exceeds "memoryThreshold" (default 0.7). Config is read again on each call.
 */
package com.alibaba.aliweex.transform;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class TransformConfig {
    private static final String ORANGE_GROUP = "pagetransform";

    /**
     * Returns null, not defaultValue, when no config adapter is registered.
     */
    public static String getConfig(String key, String defaultValue) {
        IConfigAdapter configAdapter = AliWeex.getInstance().getConfigAdapter();
        if (configAdapter != null) {
            return configAdapter.getConfig(ORANGE_GROUP, key, defaultValue);
        } else {
            return null;
        }
    }

    private static DeviceList transitionBlackList() {
        String blackStr = getConfig("transitionDevices", "");
        return new DeviceList(blackStr);
    }

    public static boolean blockTransform3D() {
        String deviceModel = Build.MODEL.toLowerCase();
        boolean inBlackList = transitionBlackList().isInBlackList(deviceModel);
        boolean isDeviceOK = false;
        if (!inBlackList) {
            float memoryThumair = WXUtils.getFloat(getTransitionMemoryThreshold("0.7"));
            float minScore = WXUtils.getFloat(getTransitionMinDeviceScore("70"));
            OnLineMonitor.PerformanceInfo info = OnLineMonitor.getOnLineStat().performanceInfo;
            // Example: a score of 65 is below 70 and blocks; 300 MB used of a 400 MB max is 0.75,
            // above 0.7, and blocks.
            if (info == null || info.deviceScore < minScore || isOverThreshold(memoryThumair)) {
                isDeviceOK = true;
            }
        }
        return inBlackList || isDeviceOK;
    }

    private static String getTransitionMemoryThreshold(String defaultValue) {
        return getConfig("memoryThreshold", defaultValue);
    }

    private static String getTransitionMinDeviceScore(String defaultValue) {
        return getConfig("deviceScore", defaultValue);
    }

    private static boolean isOverThreshold(float memoryThumair) {
        // Used is committed heap minus free heap, measured against the heap ceiling.
        float max = Runtime.getRuntime().maxMemory();
        long free = Runtime.getRuntime().freeMemory();
        float used = Runtime.getRuntime().totalMemory() - free;
        return used / max > memoryThumair;
    }

    private static class DeviceList {
        public static final String TAG = "TBCatchDeviceList";
        private ArrayList<String> blackList = new ArrayList<>();

        public DeviceList(String blackLIst) {
            if (!TextUtils.isEmpty(blackLIst)) {
                // Inner empty entries from input such as "a;;b" are kept here and skipped during
                // matching.
                String[] devices = blackLIst.split(";");
                blackList.addAll(Arrays.asList(devices));
            }
        }

        public boolean isInBlackList(String device) {
            boolean ret = false;
            if (!TextUtils.isEmpty(device)) {
                try {
                    String lowCaseDevice = device.toLowerCase();
                    String upperCaseDevice = device.toUpperCase();

                    for (String d : blackList) {
                        // regular expression
                        if (!TextUtils.isEmpty(d)) {
                            // Each entry is a regex matched against the whole model string in its
                            // given, upper and lower case. An invalid pattern is caught and ends
                            // the search with false.
                            if (Pattern.matches(d, device) || Pattern.matches(d, upperCaseDevice) || Pattern.matches(d, lowCaseDevice)) {
                                ret = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }
    }
}
