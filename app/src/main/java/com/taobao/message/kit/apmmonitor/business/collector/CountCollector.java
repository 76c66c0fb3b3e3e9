/*
 * Provides one shared CountCollector for count-type monitor points using the holder-class idiom:
 * the instance is built the first time getInstance touches Holder, so creation needs no locking.
 */
package com.taobao.message.kit.apmmonitor.business.collector;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

/**
 * 计数类型埋点初始化以及采集
 */

public class CountCollector {

    private static HandlerThread sHandlerThread;
    private static Handler sHandler;

    private CountCollector() {

    }

    public static class Holder{
        private static CountCollector instance = new CountCollector();

        private Holder() {
        }
    }

    public static CountCollector getInstance() {
        return CountCollector.Holder.instance;
    }

    public void collect(CountMonitorData data){


    }
}
