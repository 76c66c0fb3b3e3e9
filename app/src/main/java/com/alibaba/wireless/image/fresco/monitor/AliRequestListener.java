/*
 * Builds a timestamped text trace and timing figures for one image request as the image pipeline
 * calls its RequestListener callbacks. The constructor writes the URL header line and, if a
 * coverage draw passes, creates an ImageStatics. Producer finish callbacks fill that object with
 * network, queue, size and decode figures. Producer start times are kept per producer name, so
 * later events and finishes can work out elapsed milliseconds. When the request succeeds, fails or
 * is cancelled, the trace goes to ImageMonitor only if the request ran 15 seconds or longer, and
 * then the per-request state is reset. Only success commits the statistics.
 */
package com.alibaba.wireless.image.fresco.monitor;

import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import anet.channel.monitor.BandWidthSampler;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AliRequestListener implements RequestListener {
    private static final String TAG = "aliImage";
    private static final String DECODE_PRODUCER = "DecodeProducer";
    private static final String NETWORK_PRODUCER = "NetworkFetchProducer";
    /**
     * Shared by all instances and used only for the coverage draw.
     */
    private static Random sRandom = new Random();
    /**
     * Set by onRequestStart and set to 0 by clear(); isTimeOut measures from it.
     */
    private Long mRequestStartTime;
    /**
     * Keyed by producer name; finish callbacks remove their entry.
     */
    private final Map<String, Long> mProducerStartTimeMap;
    /**
     * Gets one CRLF-terminated line per callback, after the image url header line; clear() empties
     * it completely, header included.
     */
    StringBuilder builder;
    String url;
    /**
     * Null when the coverage draw filtered this request out; every write to it checks for null
     * first.
     */
    private ImageStatics mImageStatics;

    public AliRequestListener(Uri uri) {
        if (uri != null) {
            url = uri.toString();
        }
        builder = new StringBuilder();
        builder.append("image url:").append(url).append("\r\n");
        mProducerStartTimeMap = new HashMap<>();
        if (!filterOutThisStat()) {
            mImageStatics = new ImageStatics();
        }
    }

    /**
     * A null Locale makes String.format apply no localization, so numbers such as the %.2f speed
     * value don't follow the device locale.
     */
    private static String formatString(@Nullable String message, @Nullable Object... args) {
        return String.format(null, message, args);
    }

    /**
     * Returns -1 when no start time is known, for example for an event from a producer whose start
     * was never seen or was already removed by a finish.
     */
    private static long getElapsedTime(@Nullable Long previousTime, long currentTime) {
        return previousTime != null ? currentTime - previousTime : -1;
    }

    private static long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void onRequestStart(
            ImageRequest request,
            Object callerContextObject,
            @Nullable String requestId,
            boolean isPrefetch) {
        monitorLog("time %d: onRequestSubmit: {requestId: %s, callerContext: %s, isPrefetch: %b}", getTime(), requestId, callerContextObject, isPrefetch);
        mRequestStartTime = getTime();
    }

    @Override
    public void onRequestSuccess(
            ImageRequest request,
            @Nullable String requestId,
            boolean isPrefetch) {
        Long startTime = mRequestStartTime;
        long currentTime = getTime();
        long elapsedTime = getElapsedTime(startTime, currentTime);
        if (mImageStatics != null) {
            mImageStatics.loadTime = elapsedTime;
        }
        monitorLog("time %d: onRequestSuccess: {requestId: %s, elapsedTime: %d ms}", currentTime, requestId, elapsedTime);
        // The 15 second check reads mRequestStartTime, so it has to run before clear(). clear()
        // sets that value to 0, and afterwards any request would look past the threshold.
        if (ImageMonitor.monitorSwitch()) {
            if (isTimeOut()) {
                ImageMonitor.addSuccessLog(builder.toString());
            }
        }
        // clear() leaves mImageStatics alone, so the commit that follows still sends the filled
        // figures.
        clear();
        commitImageStatics();
    }

    @Override
    public void onRequestFailure(
            ImageRequest request,
            @Nullable String requestId,
            Throwable throwable,
            boolean isPrefetch) {
        Long startTime = mRequestStartTime;
        long currentTime = getTime();
        monitorLog("time %d: onRequestFailure: {requestId: %s, elapsedTime: %d ms, throwable: %s}", currentTime, requestId, getElapsedTime(startTime, currentTime), throwable.toString());
        if (ImageMonitor.monitorSwitch()) {
            if (isTimeOut()) {
                ImageMonitor.addFailLog(builder.toString());
            }
        }
        // Unlike success, failure does not commit the statistics.
        clear();
    }

    @Override
    public void onRequestCancellation(@Nullable String requestId) {
        Long startTime = mRequestStartTime;
        long currentTime = getTime();
        monitorLog("time %d: onRequestCancellation: {requestId: %s, elapsedTime: %d ms}", currentTime, requestId, getElapsedTime(startTime, currentTime));
        if (ImageMonitor.monitorSwitch()) {
            if (isTimeOut()) {
                ImageMonitor.addCancelLog(builder.toString());
            }
        }
        clear();
    }

    @Override
    public void onProducerStart(@Nullable String requestId, String producerName) {
        long currentTime = getTime();
        // A second start under the same producer name overwrites the earlier time.
        mProducerStartTimeMap.put(producerName, currentTime);
        // The bandwidth sample is logged only for the network fetch stage, next to that stage's
        // start line.
        if (NETWORK_PRODUCER.equals(producerName)) {
            if (null != BandWidthSampler.getInstance()) {
                monitorLog("network speed value %.2f: network speed %s", BandWidthSampler.getInstance().getNetSpeedValue(), BandWidthSampler.getInstance().getNetworkSpeed());
            }
        }
        monitorLog("time %d: onProducerStart: {requestId: %s, producer: %s}", currentTime, requestId, producerName);
    }

    @Override
    public void onProducerEvent(
            @Nullable String requestId,
            String producerName,
            String eventName) {
        Long startTime = mProducerStartTimeMap.get(producerName);
        long currentTime = getTime();
        monitorLog("time %d: onProducerEvent: {requestId: %s, stage: %s, eventName: %s; elapsedTime: %d ms}", getTime(), requestId, producerName, eventName, getElapsedTime(startTime, currentTime));
    }

    @Override
    public void onProducerFinishWithSuccess(
            @Nullable String requestId,
            String producerName,
            @Nullable Map<String, String> extraMap) {
        // Removing the entry means a second finish for the same name reports -1 as its elapsed
        // time.
        Long startTime = mProducerStartTimeMap.remove(producerName);
        long currentTime = getTime();
        long elapsedTime = getElapsedTime(startTime, currentTime);
        if (mImageStatics != null) {
            if (NETWORK_PRODUCER.equals(producerName)) {
                mImageStatics.networkTime = elapsedTime;
                if (extraMap != null) {
                    String queueTime = extraMap.get("queue_time");
                    if (!TextUtils.isEmpty(queueTime)) {
                        // Long.decode also accepts 0x hex and leading-zero octal, so a value of
                        // "010" is stored as 8.
                        mImageStatics.netQueueTime = Long.decode(queueTime);
                    }
                    String imageSize = extraMap.get("image_size");
                    if (!TextUtils.isEmpty(imageSize)) {
                        mImageStatics.imageSize = Integer.decode(imageSize);
                    }
                }
            } else if (DECODE_PRODUCER.equals(producerName)) {
                mImageStatics.decodeTime = elapsedTime;
            }
        }
        monitorLog("time %d: onProducerFinishWithSuccess: {requestId: %s, producer: %s, elapsedTime: %d ms, extraMap: %s}", currentTime, requestId, producerName, elapsedTime, extraMap);
    }

    @Override
    public void onProducerFinishWithFailure(
            @Nullable String requestId,
            String producerName,
            Throwable t,
            @Nullable Map<String, String> extraMap) {
        Long startTime = mProducerStartTimeMap.remove(producerName);
        long currentTime = getTime();
        monitorLog("time %d: onProducerFinishWithFailure: {requestId: %s, stage: %s, elapsedTime: %d ms, extraMap: %s, throwable: %s}", currentTime, requestId, producerName, getElapsedTime(startTime, currentTime), extraMap, t.toString());
    }

    @Override
    public void onProducerFinishWithCancellation(
            @Nullable String requestId,
            String producerName,
            @Nullable Map<String, String> extraMap) {
        Long startTime = mProducerStartTimeMap.remove(producerName);
        long currentTime = getTime();
        monitorLog("time %d: onProducerFinishWithCancellation: {requestId: %s, stage: %s, elapsedTime: %d ms, extraMap: %s}", currentTime, requestId, producerName, getElapsedTime(startTime, currentTime), extraMap);
    }

    @Override
    public void onUltimateProducerReached(@Nullable String requestId, String producerName, boolean successful) {
        monitorLog("time %d: onUltimateProducerReached: {requestId: %s, stage: %s, success: %s}", getTime(), requestId, producerName, successful);
    }

    @Override
    public boolean requiresExtraMap(@Nullable String requestId) {
        // Extra maps are asked for only when statistics are collected, because queue_time and
        // image_size are read only to fill ImageStatics.
        return mImageStatics != null;
    }

    private void monitorLog(String paramet, Object... objects) {
        builder.append(formatString(paramet, objects)).append("\r\n");
    }

    private void clear() {
        mRequestStartTime = 0L;
        mProducerStartTimeMap.clear();
        builder.setLength(0);
    }

    private boolean isTimeOut() {
        long currentTime = getTime();
        // For example, a request started at 1000 and checked at 16000 gives 15000, which is at
        // least 15000, so it counts; checked at 15999 it gives 14999 and does not.
        return currentTime - mRequestStartTime >= 15000;
    }

    private void commitImageStatics() {
        if (mImageStatics != null) {
            ImageTelmeLin.commit(mImageStatics);
        }
    }

    protected boolean filterOutThisStat() {
        // sCoverage acts as a percentage: 0 or less filters out every request, 100 or more keeps
        // every one, and values in between use a random draw.
        return StatMonitorConfig.sCoverage <= 0 || (StatMonitorConfig.sCoverage < 100 && !randomEnabled(StatMonitorConfig.sCoverage));
    }

    public static boolean randomEnabled(int sCoverage) {
        // nextInt(100)+1 ranges over 1 to 100, so a coverage of 30 passes for draws 1 to 30, about
        // 30 percent of requests.
        int next = sRandom.nextInt(100) + 1;
        return next <= sCoverage;
    }
}
