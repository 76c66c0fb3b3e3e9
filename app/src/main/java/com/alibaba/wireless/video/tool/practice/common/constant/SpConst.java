/*
 * Key of the int flag that is 0 until privacy consent and 1 afterwards.
 */
package com.alibaba.wireless.video.tool.practice.common.constant;

/**
 * function: 与SharedPreferences的相关常量
 */
public interface SpConst {
    String KEY_PRIVACY_POLICY_ACCEPT = "privacy_policy_showed";
}
