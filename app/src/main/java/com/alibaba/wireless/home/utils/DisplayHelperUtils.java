/*
 * Groups small display helpers. Two of them switch a ViewPager2 between a preloading state and
 * default caching. Others pick a top inset of at least 44dp, and read a fragment's "visible"
 * argument to tell whether its tab is selected.
 */
package com.alibaba.wireless.home.utils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class DisplayHelperUtils {
    private static final String TAG = "DisplayHelperUtils";
    private static transient ISurgeon $surgeonFlag;

    public static void resetViewpagerCache(ViewPager2 mViewPager) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{mViewPager});
            return;
        }

        try {
            // Keeps one page on each side of the current page built off screen.
            mViewPager.setOffscreenPageLimit(1);
            // ViewPager2 hosts its pages in a RecyclerView as its first child, so that child's
            // view cache is resized here.
            View view = mViewPager.getChildAt(0);
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).setItemViewCacheSize(5);
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "resetViewpagerCache error", ex);
        }
    }

    public static void clearViewpagerCache(ViewPager2 mViewPager) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{mViewPager});
            return;
        }

        try {
            // -1 is ViewPager2's default limit, which leaves offscreen page handling to the
            // RecyclerView, and the extra view cache is emptied.
            mViewPager.setOffscreenPageLimit(-1);
            View view = mViewPager.getChildAt(0);
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).setItemViewCacheSize(0);
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "clearViewpagerCache error", ex);
        }
    }

    public static int getStatusBarHeight() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // Returns whichever is larger, the real status bar height or 44dp, so callers never get
        // less than 44dp.
        if (DensityUtil2.getStatusBarHeight() > DensityUtil2.dpToPx(44)) {
            return DensityUtil2.getStatusBarHeight();
        } else {
            return DensityUtil2.dpToPx(44);
        }
    }

    public static boolean isTabSelected(Fragment fragment) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{fragment});
        }
        if (fragment == null) {
            return false;
        }
        // A missing fragment, missing arguments or a missing "visible" key all count as not
        // selected.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("visible", false);
    }
}
