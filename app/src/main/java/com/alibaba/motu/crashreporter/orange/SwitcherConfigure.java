/*
 * Preference keys written by OrangeHandler and read by Switcher, each prefixed with TAG.
 */
package com.alibaba.motu.crashreporter.orange;

public interface SwitcherConfigure {
    String TAG = "CRASH_REPORT_SWITCHER";
    String BRAND = TAG + "BRAND";
    String OS_VERSION = TAG + "OS_VERSION";
    String MODEL = TAG + "MODEL";
}
