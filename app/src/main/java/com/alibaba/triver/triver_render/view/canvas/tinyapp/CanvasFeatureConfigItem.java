/*
 * Decides whether a canvas feature is on for a given app id, using a global switch plus an app-id
 * blacklist consulted while on and a whitelist consulted while off.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

public class CanvasFeatureConfigItem {

    private boolean enabled;
    private String[] appIdBlackList;
    private String[] appIdWhiteList;

    /**
     * A null flag counts as disabled.
     */
    public void setEnabled(Boolean enabled) {
        if (enabled == null) {
            this.enabled = false;
        } else {
            this.enabled = enabled;
        }
    }

    public void setAppIdBlackList(String[] appIdBlackList) {
        this.appIdBlackList = appIdBlackList;
    }

    public void setAppIdWhiteList(String[] appIdWhiteList) {
        this.appIdWhiteList = appIdWhiteList;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Example: enabled with blacklist [a1] gives false for a1 and true for a2, while disabled with
     * whitelist [a1] gives true only for a1. An empty or null app id never matches a list, so it
     * simply follows the switch.
     */
    public boolean isEnabled(String appId) {
        if (enabled) {
            return !isInList(appIdBlackList, appId);
        } else {
            return isInList(appIdWhiteList, appId);
        }
    }

    private boolean isInList(String[] list, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (list == null || list.length <= 0) {
            return false;
        }
        for (int i = 0; i < list.length; i++) {
            if (TextUtils.equals(value, list[i])) {
                return true;
            }
        }
        return false;
    }
}
