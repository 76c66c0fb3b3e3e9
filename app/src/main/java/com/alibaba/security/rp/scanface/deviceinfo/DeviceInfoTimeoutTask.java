/*
 * Fallback reporter that runs on its own thread, waits five seconds and then sends the device
 * information report unless one has already been sent. Once it has reported, it also disconnects
 * the liveness service.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.util.Log;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.ScanFaceConstants;
import com.alibaba.security.rp.utils.LivenessServiceConnector;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class DeviceInfoTimeoutTask implements Runnable {
    final String bizId;
    final RpCallback callback;
    final LivenessServiceConnector service;

    DeviceInfoTimeoutTask(String bizId, RpCallback rpCallback, LivenessServiceConnector connector) {
        this.bizId = bizId;
        this.callback = rpCallback;
        this.service = connector;
    }

    @Override
    public void run() {
        // Nothing in this code counts the latch down, so await returns after the full five seconds
        // unless the thread is interrupted.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            //5s超时等待
            countDownLatch.await(5, TimeUnit.SECONDS);
            //超时仍未上报时直接上报
            if (!DeviceInfoReporter.infoReported) {
                DeviceInfoReporter.reportDeviceInfo(bizId, callback);
                service.disConnectService();
            }
        } catch (InterruptedException e) {
            // On interruption no report is sent by this task.
            Log.e(ScanFaceConstants.TAG, e.getLocalizedMessage());
        }
    }
}
