/*
 * Forwards analytics events to the TBS statistics library and drops them for app ids it does not
 * accept. The simple overloads send at once. The sampled overloads clamp the rate into (0, 1] and,
 * below 1, send at random. At a rate of 1 the needCheckNet overload sends only after a network
 * probe. The probe's time and HTTP code are kept in static fields under one lock, so it runs at
 * most once a minute and later calls reuse the last code.
 */
package com.alibaba.mobileim.channel.util;

import android.os.Looper;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.http.HttpRequestHead;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.Random;

public class TBSWrapper {

    /**
     * Time of the last probe; starting at 0 makes the first checked call always probe.
     */
    static private long lastTBSCheckNetTime = 0;
    /**
     * HTTP code of the most recent probe; calls within a minute of that probe send only when it
     * was 200.
     */
    static private volatile long lastHttpCode = 200;
    /**
     * Serializes probes so that concurrent callers neither probe twice nor read a half-updated
     * time and code pair.
     */
    static private Object lastTBSCheckLockObject = new Object();

    public static void commitTBSEvent(int userActionId, String pageName, String appendArg) {
        // Events for any other app id are dropped.
        if(IMChannel.sAppId == 2 || IMChannel.sAppId == 3 || IMChannel.sAppId == 8) {
            TBS.Ext.commitEvent(pageName, userActionId, null, appendArg);
        }
    }

    public static void commitTBSEvent(String pgName, String eventId,
                                 String... args) {
        if(IMChannel.sAppId == 2 || IMChannel.sAppId == 3 || IMChannel.sAppId == 8) {
            TBS.Adv.ctrlClicked(pgName, CT.Button, eventId, args);
        }
    }

    /**
     * 提交登录信息到Tbs
     * @param msg
     */
    public static void commitLoginInfoTBSEvent(final String pgName, final String msg) {
        // Nothing is sent while the communication type is commu_null. The chosen action id still
        // goes through the app-id filter of commitTBSEvent(int, String, String), so app ids other
        // than 2, 3 and 8 send nothing.
        if (HttpChannel.getInstance().getCommuType() != WXType.WXCommuType.commu_null) {
            if (IMChannel.sAppId == 2) {
                TBSWrapper.commitTBSEvent(24218, pgName, msg);
            }else{
                TBSWrapper.commitTBSEvent(24215, pgName, msg);
            }
        }
    }

    public static void commitTBSEvent(int userActionId, final String pgName, double sampleRateForEvent, final String controlName, final String arg1,
                                final String arg2, final String... args){
        // Unlike the overloads above, only app id 2 sends. A rate that is zero, negative or above
        // 1 becomes 1, so a rate of 1.5 sends every event.
        if(IMChannel.getAppId() == 2){
            if (sampleRateForEvent <= 0 || sampleRateForEvent > 1) {
                sampleRateForEvent = 1;//采样率大于1或者小于等于0时，采样率变成100%,即1
            }
            if (sampleRateForEvent != 1) {//小于1使用概率抽样
                Random random = new Random();
                // The event is sent when a uniform draw in [0, 1) falls below the rate; for
                // example, 0.25 sends one time in four.
                if (random.nextDouble() < sampleRateForEvent) {
                    TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
                }
            } else {//等于1的时候，直接不采样，发送
                TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
            }
        }
    }

    /**
     * 采样率为1且需要检测网络时，先检测网络再提交
     * @param needCheckNet 是否需要检测网络
     */
    public static void commitTBSEvent(final int userActionId, final String pgName, double sampleRateForEvent, final boolean needCheckNet, final String controlName, final String arg1,
                                      final String arg2, final String... args){
        // The network check applies only at rate 1, so a sampled event skips it. With needCheckNet
        // set and WXUtil.checkNetAvailable false, the event is dropped.
        if(IMChannel.getAppId() == 2){
            if (sampleRateForEvent <= 0 || sampleRateForEvent > 1) {
                sampleRateForEvent = 1;//采样率大于1或者小于等于0时，采样率变成100%,即1
            }
            if (sampleRateForEvent != 1) {//小于1使用概率抽样
                Random random = new Random();
                // Same sampling as the overload without a network check: a uniform draw in
                // [0, 1) below the rate sends.
                if (random.nextDouble() < sampleRateForEvent) {
                    TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
                }
            } else {//等于1的时候，直接不采样，发送
                if(needCheckNet){
                    if(WXUtil.checkNetAvailable()){
                        // Thread ids are compared to detect the main thread. There, the whole
                        // blocking probe moves to WXThreadPoolMgr, and this call returns before
                        // the event is sent.
                        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {//主线程不做网络检测
                            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (lastTBSCheckLockObject) {
                                        // A probe runs when more than 60,000 ms have passed since
                                        // the last one. A 200 sends the event as is; any other
                                        // code sends action 65141 with the original id carried as
                                        // an argument, for example wxeventid=1234.
                                        if (System.currentTimeMillis() - lastTBSCheckNetTime > 1 * 60 * 1000) {//超过1分钟重新检测一次
                                            HttpRequestHead httpRequestHead = new HttpRequestHead("http://www.taobao.com");
                                            int httpCode = httpRequestHead.doHttpRequestHead();
                                            if (httpCode == 200) {
                                                TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
                                            } else {
                                                TBS.Ext.commitEvent(pgName, 65141, controlName, arg1, arg2, "wxeventid=" + userActionId);
                                            }
                                            lastHttpCode = httpCode;
                                            lastTBSCheckNetTime = System.currentTimeMillis();
                                        } else {//1分钟之内的发包，就不做网络检测了，直接采用最新的检测结果，无网的话，不发包
                                            // Within the minute, a non-200 result drops the event
                                            // instead of sending 65141.
                                            if(lastHttpCode == 200){
                                                TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
                                            }
                                        }
                                    }
                                }
                            });//异步发tbs
                        } else {
                            // Same probe-and-reuse logic as the pooled branch, run inline, so the
                            // calling thread waits for the probe and for any other caller holding
                            // the lock.
                            synchronized (lastTBSCheckLockObject) {
                                if (System.currentTimeMillis() - lastTBSCheckNetTime > 1 * 60 * 1000) {//超过1分钟重新检测一次
                                    HttpRequestHead httpRequestHead = new HttpRequestHead("http://www.taobao.com");
                                    int httpCode = httpRequestHead.doHttpRequestHead();
                                    if (httpCode == 200) {
                                        TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
                                    } else {
                                        TBS.Ext.commitEvent(pgName, 65141, controlName, arg1, arg2, "wxeventid=" + userActionId);
                                    }
                                    lastTBSCheckNetTime = System.currentTimeMillis();
                                    lastHttpCode = httpCode;
                                } else {//1分钟之内的发包，就不做网络检测了，直接采用最新的检测结果，无网的话，不发包
                                    if(lastHttpCode == 200){
                                        TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // Without needCheckNet, a full-rate event is sent at once.
                    TBS.Ext.commitEvent(pgName, userActionId, controlName, arg1, arg2, args);
                }
            }
        }
    }

}
