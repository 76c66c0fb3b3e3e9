/*
 * Collects the settings action keys, the two legal page links and the row type codes, where 1
 * marks a clickable action row and 0 a display-only row.
 */
package com.alibaba.wireless.video.tool.practice.business.main.me;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class SettingsConstant {
    public static final String ACTION_SWITCH_ENV = "switch_env";
    public static final String ACTION_VERSION = "version";
    public static final String ACTION_PRIVACY_POLICY = "privacy_policy";
    public static final String ACTION_PROTOCOL = "protocol";

    public static final String URL_USER_PROTOCOL = "https://terms.example/legal/user_protocol.html";
    public static final String URL_POLICY = "https://terms.example/legal/privacy_policy.html";

    /**
     * item类型
     */
    public static final int TYPE_ACTION = 1;
    public static final int TYPE_DISPLAY = 0;

    /**
     * Both annotations are kept only in source and declare no members, so they are dropped at
     * compilation and carry no value list.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingItemType {
    }

    /**
     * 交互类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingItemAction {
    }
}
