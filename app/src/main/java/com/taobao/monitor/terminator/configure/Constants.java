/*
 * Fixed constants: a debug flag set to false and a fragment-info key.
 */
package com.taobao.monitor.terminator.configure;

public class Constants {

    public static final boolean IS_DEBUG = false;

    // fragment 字段
    public static final String FRAGMENT_KEY = "FragmentInfoCollector";
}
