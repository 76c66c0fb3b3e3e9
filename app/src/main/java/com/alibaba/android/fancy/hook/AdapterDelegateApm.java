/*
 * A hook that times view-holder creation and binding with SystemClock.uptimeMillis. Each Start
 * callback stores the current time in a field, and the matching End callback subtracts it. If the
 * cost is above the threshold it logs at error level, otherwise at info. Creation and binding each
 * have only one start field, so Start and End must come in pairs without overlap. A second Start
 * before End overwrites the first time.
 */
package com.alibaba.android.fancy.hook;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FLog;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

/**
 * {@link AdapterDelegate} 相关实现性能耗时进行监测的 AOP 实现，输出 LOG
 * 1. {@link AdapterDelegate#onCreateViewHolder(LayoutInflater, ViewGroup, int)} 需要 < 20 ms
 * 2. {@link AdapterDelegate#onBindViewHolder(Component, Object, int, List, FancyAdapter)} 需要 10 ms
 */
public class AdapterDelegateApm implements AdapterHook {

    private static final String TAG = "AdapterDelegateApm";

    /**
     * The thresholds are in milliseconds, defaulting to 20 for creation and 10 for binding. The
     * comparison is a strict >, so a cost of exactly 20 is still logged at info.
     */
    private long createCostThreshold = 20;
    private long bindCostThreshold = 10;

    private long createStartTime = 0;
    private long bindStartTime = 0;

    public AdapterDelegateApm() {
    }

    public AdapterDelegateApm(long createCostThreshold, long bindCostThreshold) {
        this.createCostThreshold = createCostThreshold;
        this.bindCostThreshold = bindCostThreshold;
    }

    @Override
    public void onCreateViewHolderStart(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, int viewType) {
        createStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onCreateViewHolderEnd(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, int viewType, Component<?> holder) {
        long createEndTime = SystemClock.uptimeMillis();
        // Example: start 1000, end 1025 gives a cost of 25 > 20, which logs an error. If End runs
        // without a prior Start, the start is 0, so the cost equals the full uptime.
        long createCostTime = createEndTime - createStartTime;
        if (createCostTime > createCostThreshold) {
            FLog.e(TAG, "[" + holder + "]组件「创建」耗时为：cost=" + createCostTime + "，超过阈值 threshold = " + createCostThreshold + "，请优化!!");
        } else {
            FLog.i(TAG, "[" + holder + "]组件「创建」耗时为：cost=" + createCostTime);
        }
    }

    @Override
    public void onBindViewHolderStart(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, @NonNull Component<?> holder, Object data, int position, @NonNull List<Object> payloads) {
        bindStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onBindViewHolderEnd(@NonNull FancyAdapter fancyAdapter, @NonNull AdapterDelegate<?, ?> adapterDelegate, @NonNull Component<?> holder, Object data, int position, @NonNull List<Object> payloads) {
        long bindEndTime = SystemClock.uptimeMillis();
        // Example: start 500, end 508 gives a cost of 8, which is not above 10 and is logged at
        // info.
        long costTime = bindEndTime - bindStartTime;
        if (costTime > bindCostThreshold) {
            FLog.e(TAG, "[" + holder + "]组件「绑定」耗时为：cost=" + costTime + "，超过阈值 threshold = " + bindCostThreshold + "，请优化!!");
        } else {
            FLog.i(TAG, "[" + holder + "]组件「绑定」耗时为：cost=" + costTime);
        }
    }
}
