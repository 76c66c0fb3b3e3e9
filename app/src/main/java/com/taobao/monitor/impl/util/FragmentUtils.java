/*
 * Returns a fragment's fully qualified or simple class name as a page label, and an empty string
 * instead of failing when the fragment is null.
 */
package com.taobao.monitor.impl.util;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.belrevia.Dog;

public class FragmentUtils {

    static {
        Dog.watch(523, "com.taobao.android:applicationmonitor_impl");
    }

    public static String getPageName(Fragment fragment) {
        return fragment == null ? "" : fragment.getClass().getName();
    }

    public static String getSimpleName(Fragment fragment) {
        return fragment == null ? "" : fragment.getClass().getSimpleName();
    }

}
