/*
 * Turns a Long user id into its decimal string, keeping the 16 most recently used conversions in a
 * lazily created LruCache so repeated ids reuse one String instance.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import android.util.LruCache;

import androidx.annotation.Nullable;

/**
 * 用户身份相关的处理
 */

public class UserUtil {

    private static LruCache<Long, String> userIdMap;

    public static String longUserId2StringUserId(@Nullable Long longUserId) {
        if (null == userIdMap) {
            userIdMap = new LruCache<>(16);
        }

        String stringUserId = userIdMap.get(longUserId);
        if (null != stringUserId) {
            return stringUserId;
        } else {
            stringUserId = String.valueOf(longUserId);
            userIdMap.put(longUserId, stringUserId);

            return stringUserId;
        }
    }

}
