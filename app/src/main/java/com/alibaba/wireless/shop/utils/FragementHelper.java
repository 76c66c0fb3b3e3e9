/*
 * Declares a static hook taking a layout resource id and a fragment.
 */
package com.alibaba.wireless.shop.utils;

import androidx.fragment.app.Fragment;

public class FragementHelper {
    public static void installFragment(int resId, Fragment fragment) {
    }
}
