/*
 * Runs a ResultData through an ordered list of MetricProbe processors on a HandlerThread that each
 * Task creates for itself. execute stores the callback and posts message 1000 carrying the data;
 * handleMessage passes the value through each probe in the order they were added, re-initializing
 * a probe that reports status "notInit", then hands the final value to the stored callback's
 * onSuccess. addProcessor also registers every probe with the shared DeviceMonitor. The callback
 * is a single field that each execute overwrites, so results are delivered to whichever callback
 * is set when the message is handled.
 */
package com.taobao.opsin.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.monitor.DeviceMonitor;
import opsindata.ResultData;
import probe.MetricProbe;

import java.util.ArrayList;

public final class Task implements Handler.Callback {

    public interface ITaskCallback {
        void onError(String str);

        void onSuccess(ResultData resultData);
    }

    public final boolean asyncMode = true;// 设置同步异步开关
    /**
     * One slot for all pending work: after execute(a, cb1) and execute(b, cb2), if neither has
     * been handled yet, both results go to cb2.
     */
    public ITaskCallback callback;

    public final Handler handler;

    public final ArrayList<MetricProbe> processors = new ArrayList<>();

    public final HandlerThread thread;

    /**
     * The thread starts here, so every Task holds a live thread until something quits it, as
     * Session2.shutdown does.
     */
    public Task() {
        HandlerThread handlerThread = new HandlerThread("TaskThread");
        this.thread = handlerThread;
        handlerThread.start();
        // The handler is bound to the new thread's looper with this as its callback, so
        // handleMessage always runs on TaskThread.
        this.handler = new Handler(this.thread.getLooper(), this);
    }

    /**
     * Add order is processing order; the same probe is also added to the monitor's list, which
     * shutdown does not touch.
     */
    public final void addProcessor(MetricProbe metricProcessor) {
        this.processors.add(metricProcessor);
        //增加到监控
        if (DeviceMonitor.instance == null) {
            synchronized (DeviceMonitor.class) {
                if (DeviceMonitor.instance == null) {
                    DeviceMonitor.instance = new DeviceMonitor();
                }
            }
        }
        DeviceMonitor deviceMonitor = DeviceMonitor.instance;
        // The monitor's probe list is created on first use.
        if (deviceMonitor.probes == null) {
            deviceMonitor.probes = new ArrayList<>();
        }
        deviceMonitor.probes.add(metricProcessor);
    }

    public final void execute(ResultData resultData, ITaskCallback iTaskCallback) {
        this.callback = iTaskCallback;
        if (!this.asyncMode) {
            ResultData resultData3 = resultData;
            int i = 0;
            while (i < this.processors.size()) {
                MetricProbe metricProbe = this.processors.get(i);
                if (resultData3 != null) {
                    resultData3 = metricProbe.process(resultData3);
                } else {
                    resultData3 = new ResultData();
                }
                if (resultData3 != null && !TextUtils.isEmpty(resultData3.status) && "notInit".equals(resultData3.status)) {
                    this.processors.get(i).initialize();
                }
                i++;
            }
            iTaskCallback.onSuccess(resultData3);
            return;
        }
        // Message.obtain reuses a pooled message; what 1000 is the only code handleMessage acts
        // on.
        Message obtain = Message.obtain();
        obtain.what = 1000;
        obtain.obj = resultData;
        this.handler.sendMessage(obtain);
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1000) {
            Object obj = message.obj;
            if (obj instanceof ResultData) {
                ResultData resultData = (ResultData) obj;
                int i = 0;
                // Each probe gets the previous probe's output. If a probe returns null, the next
                // probe is not run and an empty ResultData takes its place: with p1, p2, p3 and p1
                // returning null, p2 is skipped and p3 processes the empty result.
                while (i < this.processors.size()) {
                    MetricProbe metricProbe = this.processors.get(i);
                    if (resultData != null) {
                        resultData = metricProbe.process(resultData);
                    } else {
                        resultData = new ResultData();
                    }
                    // A probe that reports "notInit" is initialized right after that call; its
                    // output still moves on to the next probe, and the same input is not run
                    // again.
                    if (resultData != null && !TextUtils.isEmpty(resultData.status) && "notInit".equals(resultData.status)) {
                        this.processors.get(i).initialize();
                    }
                    i++;
                }
                // The result goes to onSuccess whether or not status is set; when no callback is
                // left, as after Session2.shutdown, nothing is delivered.
                if (resultData == null || TextUtils.isEmpty(resultData.status)) {
                    ITaskCallback iTaskCallback = this.callback;
                    if (iTaskCallback == null) {
                        return false;
                    }
                    iTaskCallback.onSuccess(resultData);
                } else {
                    ITaskCallback iTaskCallback2 = this.callback;
                    if (iTaskCallback2 == null) {
                        return false;
                    }
                    iTaskCallback2.onSuccess(resultData);
                }
                return false;
            }
        }
        return false;
    }
}
