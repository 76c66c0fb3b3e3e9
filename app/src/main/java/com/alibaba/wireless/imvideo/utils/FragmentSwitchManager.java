/*
 * Shows one fragment at a time in a container and remembers the last one in a static field shared
 * by all callers. The first switch adds; later switches replace. destroy() clears the field, so
 * the next switch adds again.
 */
package com.alibaba.wireless.imvideo.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * 管理fragment切换
 */
public class FragmentSwitchManager {
    private static Fragment currentFragment;

    public static void switchFragment(Context context, int contentId, Fragment to) {
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        final FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        if (currentFragment == null) {
            // 从无到有
            transaction.add(contentId, to).commit();
            currentFragment = to;
        } else {
            // 从有到有
            transaction.replace(contentId, to).commit();
            currentFragment = to;
        }
    }

    public static Fragment getCurrentFragment(){
        return currentFragment;
    }

    public static void destroy() {
        currentFragment = null;
    }
}
