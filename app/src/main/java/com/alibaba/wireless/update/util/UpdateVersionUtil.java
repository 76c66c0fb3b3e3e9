/*
 * Decides whether an update version is newer than the current one by splitting each string on '.'
 * or '_' into nine long segments and comparing them left to right. Missing, empty or non-numeric
 * segments count as zero, and any segment past the ninth is dropped.
 */
package com.alibaba.wireless.update.util;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.StringTokenizer;

/**
 * 版本号工具
 */
public class UpdateVersionUtil {

    private static final int VER_SPLIT_LENGTH = 9;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    /**
     * Returns true only when the first differing segment is larger in update. For example, current
     * "1.2.10" and update "1.2_9" differ first at index 2, where 9 < 10, so the result is false.
     * Equal versions also give false.
     */
    public static boolean needUpdate(String current, String update) {
        long[] curents = parseVers(current);
        long[] updates = parseVers(update);
        for (int i = 0; i < VER_SPLIT_LENGTH; i++) {
            if (updates[i] > curents[i]) {
                return true;
            } else if (updates[i] < curents[i]) {
                return false;
            }
        }
        return false;
    }

    private static long[] parseVers(String version) {
        long[] vers = new long[] {0, 0, 0, 0, 0, 0, 0, 0,0};
        if (TextUtils.isEmpty(version)) {
            return vers;
        }
        StringTokenizer stringTokenizer = new StringTokenizer(version, "._");
        int i = 0;
        while (stringTokenizer.hasMoreElements()) {
            String t = stringTokenizer.nextToken();
            try {
                long ver = Long.parseLong(t);
                // A tenth or later token makes this index out of range; the catch swallows that
                // exception, so the extra token is ignored just like a non-numeric one.
                vers[i] = ver;
            } catch (Exception e) {
            }
            i++;
        }
        return vers;
    }
}
