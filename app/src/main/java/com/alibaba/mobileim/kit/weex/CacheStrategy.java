/*
 * Builds the string keys under which caches are stored by joining a key and an optional group with
 * the "[#]" separator. In debug builds, keys and groups containing "system" or "[#]" are rejected.
 * This reserves the "system" suffix for the group index caches built by calcImplSystemKey and
 * keeps the separator unambiguous. Outside debug builds no checks run.
 */
package com.alibaba.mobileim.kit.weex;

import androidx.annotation.NonNull;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CacheStrategy {

    static {
        ReportUtil.addClassCallTime(1633018088);
    }

    private void filterKey(String key) {
        if (IMChannel.DEBUG) {
            if (key != null && key.contains("system")) {
                throw new IllegalArgumentException("[key] no support 'system'");
            }

            if (key != null && key.contains("[#]")) {
                throw new IllegalArgumentException("[key] no support '[#]'");
            }
        }
    }

    private void filterGroup(String group) {
        if (IMChannel.DEBUG) {
            if (group != null && group.contains("system")) {
                throw new IllegalArgumentException("[key] no support 'system'");
            }

            if (group != null && group.contains("[#]")) {
                throw new IllegalArgumentException("[group] no support '#'");
            }
        }
    }

    /**
     * A null group returns the key unchanged, e.g. "a" gives "a"; otherwise "a" with group "g"
     * gives "a[#]g".
     */
    public String calcImplKey(@NonNull String key, String group) {
        filterKey(key);
        filterGroup(group);

        if (group == null) {
            return key;
        }

        return key + "[#]" + group;
    }

    public String calcImplSystemKey(@NonNull String key, String group) {
        // Compares by value, so only the group "system" passes in debug builds.
        if (IMChannel.DEBUG && !"system".equals(group)) {
            throw new IllegalArgumentException("[group] system only use it - 'system'");
        }

        if (group == null) {
            return key;
        }

        return key + "[#]" + group;
    }
}
