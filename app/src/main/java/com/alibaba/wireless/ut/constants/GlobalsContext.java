/*
 * Public, non-final static settings for tracking: an application reference, numeric thresholds and
 * on/off switches, which any code can change at runtime.
 */
package com.alibaba.wireless.ut.constants;

import android.app.Application;

public class GlobalsContext {

    // 持有Application的引用
    public static Application mApplication;

    public static int timeThreshold = 500;

    /**
     * This evaluates to 3,600,000.
     */
    public static int maxTimeThreshold = 60 * 60 * 1000;

    public static double dimThreshold = 0.5;

    public static boolean singleOpen = true;

    public static boolean dataBoardOpen = false;

    public static boolean logOpen = false;

    public static boolean batchOpen = false;

    public static boolean trackerOpen = true;

    public static boolean trackerExposureOpen = true;
}
