/*
 * Home bar scene mock. Start does nothing. Stop re-runs HomeBarManager's declared no-argument init
 * through reflection with a null receiver, which Method.invoke only accepts for a static method;
 * any failure is just printed. changeTime moves a config that is active now to a two-minute window
 * starting at server time.
 */
package com.alibaba.wireless.launch.developer.mock;

import com.alibaba.wireless.launch.home.widget.BarConfig;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class HomeBarSceneMock implements ISceneMock {

    private HomeBarManager mManager;

    public HomeBarSceneMock() {
        mManager = HomeBarManager.getInstance();
    }

    private boolean isInTime(long startTime, long endTime) {
        long serverTime = TimeStampManager.getServerTime();
        // The range is inclusive: the result is true when start <= now <= end.
        return !(serverTime < startTime || serverTime > endTime);
    }

    /**
     * Two minutes, 120,000 ms.
     */
    private static final long INVILIDATE_TIME = 60000 * 2;

    private void changeTime(BarConfig barConfig) {
        if (isInTime(barConfig.getStartTime(), barConfig.getEndTime())) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Only a config active right now is rewritten. Its start becomes now and its end
            // becomes now plus two minutes, stored as formatted strings.
            barConfig.startTime = dateFormat.format(new Timestamp(TimeStampManager.getServerTime()));
            barConfig.endTime = dateFormat.format(new Timestamp(TimeStampManager.getServerTime() + INVILIDATE_TIME));
        }
    }

    @Override
    public void startMockConfig() {
    }

    @Override
    public void stopMockConfig() {
        try {
            Method method = mManager.getClass().getDeclaredMethod("init");
            method.setAccessible(true);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
