/*
 * Builds log index strings from a session prefix, an underscore and a running counter, under a
 * class-wide lock.
 */
package com.ut.mini.utils;

import java.util.concurrent.atomic.AtomicLong;

public class LogUtil {
    private static AtomicLong mIndex = new AtomicLong(0L);
    private static String mSession = null;

    public static synchronized String generateLogIndex(){
        if(mSession == null) {
            // The prefix is computed once, from the counter object's hash code modulo 1000.
            mSession =  String.valueOf(mIndex.hashCode() % 1000);
        }
        // getAndIncrement returns the old value, so the first index ends in _0 and the next in _1.
        return mSession + "_" + (mIndex.getAndIncrement());
    }
}
