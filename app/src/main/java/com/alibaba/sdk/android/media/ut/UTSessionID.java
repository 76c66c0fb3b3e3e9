/*
 * Builds session IDs from a device ID, a random number, the app start time and a rising sequence,
 * stored in shared static fields. asyncInit must run first: it fills those fields on a background
 * thread, and only the first call starts that thread. sessionId is synchronized so each call bumps
 * the sequence exactly once. If it runs before init has finished, or after init failed, rand is
 * still null, so the exception is caught and null is returned.
 */
package com.alibaba.sdk.android.media.ut;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.media.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 生成自定义Session ID，
 * 结构：UTDID-RAND APP START TS-SEQUENCE
 */
class UTSessionID {
    public static final String TAG = "UTSessionID";
    static final String HTTP_SESSION_ID = "X-Media-Session-Id";
    private static final char separator = '-';
    private static volatile long sequence = 0;
    private static long appStartTime;
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static String utDeviceId;
    private static Random rand;

    static void asyncInit(final Context context) {
        // Later calls do nothing even when the first attempt failed, so a failed lookup is never
        // retried.
        if (initialized.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The device-ID class is found by reflection; if it is absent, the catch
                        // leaves every field unset.
                        Class aClass = Class.forName("com.ut.device.UTDevice");
                        Method method = aClass.getMethod("getUtdid", Context.class);
                        utDeviceId = (String) method.invoke(null, context);
                        // Falls back to a random UUID when the lookup gives null or blank.
                        if (StringUtils.isBlank(utDeviceId)) {
                            utDeviceId = StringUtils.getUUID();
                        }
                        rand = new Random();
                        appStartTime = System.currentTimeMillis();
                    } catch (Throwable throwable) {
                        if (UTAgent.enableLog) {
                            Log.i(TAG, "UTDevice get UTDID exception." + throwable.toString());
                        }
                    }
                }
            }).start();
        }
    }

    /** 格式为：UTDID-RAND APP START TS-SEQUENCE，RAND与APP START TS之间没有分隔符 */
    static synchronized String sessionId() {
        String customSessionId = null;
        try {
            sequence++;
            // Example: device ID abc, random 42, start time 1000 and sequence 3 give abc-421000-3.
            customSessionId = utDeviceId + separator + rand.nextInt(Integer.MAX_VALUE) + appStartTime + separator + sequence;
        } catch (Throwable throwable) {
            if (UTAgent.enableLog) {
                Log.i(TAG, "Get sessionId exception." + throwable.toString());
            }
        }
        return customSessionId;
    }

}
