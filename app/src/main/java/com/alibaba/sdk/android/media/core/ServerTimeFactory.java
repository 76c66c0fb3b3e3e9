/*
 * Keeps an estimate of the offset between the server clock and the device clock, and uses it to
 * stamp and check expiration times. A single scheduled background task fetches the server time
 * from the upload host's time endpoint. It runs at once, then again 30 minutes after each run
 * ends. It stores server minus client time in a volatile field that the two static helpers read.
 * Until a sync succeeds, or while syncs fail, the offset keeps its last value, 0 at start.
 */
package com.alibaba.sdk.android.media.core;

import com.alibaba.sdk.android.media.utils.HttpUtils;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetworkResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步服务端时间的工厂类。
 */

class ServerTimeFactory {

    //有效期设为30分钟
    private static final long SyncTimePeriod = 30L * 60;
    //过期时间设置为30分钟
    private static final long ExpirationTIME = SyncTimePeriod * 1000;

    /**
     * compareAndSet lets only the first init call start the scheduler; later calls do nothing.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static long serverTimeMills = 0;

    private static long clientTimeMills = 0;

    private static volatile long diffTimeMills = 0;

    static void init() {
        if(initialized.compareAndSet(false, true)) {
            //启动同步服务器实践任务
            periodSyncServerTime();
        }
    }

    static long getExpiration(int addPeriodCount) {
        if(addPeriodCount < 0) {
            addPeriodCount = 0;
        }
        // Example with offset 0: getExpiration(1) is now + 1800000 ms and getExpiration(2) is now
        // + 3600000. A negative count is clamped to 0, which gives the current corrected time. The
        // product is computed as a long because SyncTimePeriod is long.
        return System.currentTimeMillis() + diffTimeMills + addPeriodCount * SyncTimePeriod * 1000;
    }

    static boolean checkExpire(long expiration) {
        // True once fewer than 60000 ms remain before the expiration on the corrected clock, or
        // once it has passed. For example, an expiration 30000 ms ahead already counts as expired.
        return (expiration - (System.currentTimeMillis() + diffTimeMills)) < 60000;
    }

    //定时(每半个一个小时)同步服务器时间
    private static void periodSyncServerTime() {
        ScheduledExecutorService scheduledService = Executors.newScheduledThreadPool(1);
        scheduledService.scheduleWithFixedDelay(new SyncTimeTask(), 0, SyncTimePeriod, TimeUnit.SECONDS);
    }

    private static class SyncTimeTask implements Runnable {

        private static final String SYNC_TIME           = "/api/common/time";
        private static final String KEY_TIME            = "time";

        @Override
        public void run() {
            try {
                String timeUrl =  Config.UPLOAD_HOST + SYNC_TIME;
                NetworkResponse response = HttpUtils.get(timeUrl, null);
                if(response != null) {
                    long serverTime = parseTimeFromJsonStr(response.getStrBody());
                    // A failed response, a missing time field or an unparsable body gives a
                    // non-positive time, and the old offset is kept.
                    if(response.isOk() && serverTime > 0) {
                        //同步完成之后，计算时间差，用于以后上传的时间校正
                        clientTimeMills  = System.currentTimeMillis();
                        serverTimeMills = serverTime;
                        // Example: server time 1000500 read when the device clock shows 1000000
                        // gives an offset of +500 ms.
                        diffTimeMills = serverTimeMills - clientTimeMills;
                    }
                }
            } catch (Throwable exp) {
                MediaLog.printStack(exp);
            }
        }

        private long parseTimeFromJsonStr(String json) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // optLong returns 0 when the key is absent, and the caller treats that as no
                // result.
                return jsonObj.optLong(KEY_TIME);
            } catch (JSONException exp) {
                MediaLog.printStack(exp);
            }
            return 0;
        }
    }


}
