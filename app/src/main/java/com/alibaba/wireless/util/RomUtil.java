/*
 * Identifies the phone maker by lowercasing the manufacturer and brand strings and checking
 * whether either one contains the maker's name. An empty value, or any Throwable raised while
 * reading it, becomes "unknown".
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class RomUtil {

    /**
     * 获取制造商
     */
    private static String getManufacturer() {
        try {
            String manufacturer = Build.getMANUFACTURER();
            // Lowercasing makes the later contains checks case-insensitive, so HUAWEI becomes
            // huawei.
            if (!TextUtils.isEmpty(manufacturer)) {
                return manufacturer.toLowerCase();
            }
        } catch (Throwable e) {
            return "unknown";
        }
        return "unknown";
    }

    private static String getBrand() {
        try {
            String brand = Build.getBRAND();
            if (!TextUtils.isEmpty(brand)) {
                return brand.toLowerCase();
            }
        } catch (Throwable e) {
            return "unknown";
        }
        return "unknown";
    }

    // 是否为华为手机
    public static boolean isHuawei() {

        String manufacturer = getManufacturer();
        String brand = getBrand();
        // Either field is enough: a device whose manufacturer string lacks huawei but whose brand
        // has it still returns true.
        if (manufacturer.contains("huawei")) {
            return true;
        } else if (brand.contains("huawei")) {
            return true;
        }
        return false;
    }

    // 是否为vivo手机
    public static boolean isVivo() {

        String manufacturer = getManufacturer();
        String brand = getBrand();
        // Substring matching means any manufacturer or brand value that contains vivo counts.
        if (manufacturer.contains("vivo")) {
            return true;
        } else if (brand.contains("vivo")) {
            return true;
        }
        return false;
    }

    // 是否为OPPO手机
    public static boolean isOppo() {

        String manufacturer = getManufacturer();
        String brand = getBrand();
        // The check is the same as for the other makers, only with oppo as the name.
        if (manufacturer.contains("oppo")) {
            return true;
        } else if (brand.contains("oppo")) {
            return true;
        }
        return false;
    }
}
