/*
 * The switch handlers here store a setting and return the value stored.
 */
package com.alibaba.wireless.zenlarex.setting;

public interface OnSettingChangeListener {
    boolean handler(boolean checked);
}
