/*
 * Stores a splash display window (start and end times) plus the gap between the server clock and
 * the device clock in the "1688_splash" cache. Later it checks whether the device time, shifted by
 * that gap, falls strictly inside the window. Separately it reports whether a splash image file
 * exists in the app's files directory. Until saveTime has stored all three values, isBetween
 * returns true.
 */
package com.alibaba.wireless.launch.home.utils;

import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;

public class SplashUtil {

    public static final String SPLASH_IMAGE = "SPLASH_IMAGE";
    private static final String CACHE_NS="1688_splash";
    private static final String CACHE_KEY_START="splash_start_time";
    private static final String CACHE_KEY_END="splash_end_time";
    private static final String CACHE_KEY_OFFSET="splash_offset_time";

    public static void saveTime(long startTime, long endTime, long currentServerTime) {
        long currentLocalTime=System.currentTimeMillis();
        // Offset is server minus local. For example, server 1000 and local 900 give 100. isBetween
        // adds it back to the local clock, so the window is judged in server time even when the
        // device clock is off.
        long timeOffset=currentServerTime-currentLocalTime;

        Log.d("AdUtil", "saveTime currentServerTime:"+currentServerTime+
                "\tcurrentLocalTime:"+currentLocalTime+
                "\ttimeOffset:"+timeOffset+
                "\tstartTime:"+startTime+
                "\tendTime:"+endTime);

        // Each call opens the cache by namespace; isBetween reads this same namespace and keys, so
        // the constants must stay in step.
        ContainerCache cache=new ContainerCache(CACHE_NS);
        cache.put(CACHE_KEY_START, startTime);
        cache.put(CACHE_KEY_END, endTime);
        cache.put(CACHE_KEY_OFFSET,timeOffset);

    }

    public static boolean isBetween(){
        ContainerCache cache=new ContainerCache(CACHE_NS);
        // The casts rely on saveTime having stored the values as autoboxed Long.
        Long startTime=(Long)cache.getAsObject(CACHE_KEY_START);
        Long endTime=(Long)cache.getAsObject(CACHE_KEY_END);
        Long timeOffset=(Long)cache.getAsObject(CACHE_KEY_OFFSET);

        // nothing saved yet: treat as inside the window
        if(startTime==null||endTime==null||timeOffset==null){
            return true;
        }
        long currentServerTime=System.currentTimeMillis()+timeOffset;
        // Both comparisons are strict, so a time exactly at start or end counts as outside. For
        // example, local 900 plus offset 100 gives 1000, and with startTime 1000 the result is
        // false.
        boolean isBetween= (currentServerTime>startTime&&currentServerTime<endTime);
        Log.d("AdUtil", "isBetween:"+isBetween+
                "\tcurrentServerTime:"+currentServerTime+
                "\ttimeOffset:"+timeOffset+
                "\tstartTime:"+startTime+
                "\tendTime:"+endTime);
        return  isBetween;
    }

    public static boolean hasSplashAd(){
        // Only checks that a file named SPLASH_IMAGE exists under getFilesDir; its contents are
        // not read.
        File imageFile=new File(AppUtil.getApplication().getFilesDir(), SPLASH_IMAGE);
        boolean hasSplashAd=imageFile.exists();
        Log.d("AdUtil","hasSplashAd:"+hasSplashAd);
        return hasSplashAd;
    }
}
