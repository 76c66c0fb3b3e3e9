/*
 * Picks the runnable and input strategies for a task from the "strategy" field of its task info.
 * The first pair of methods prefers the trigger-scheme variants and otherwise falls back to the
 * page-scheme ones, so they never return null. The second pair tries the BizManagement strategies,
 * then the SelfManagement ones, and returns null when neither is available.
 */
package com.taobao.android.almelor.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.solution.ContextImpl;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

public class UppStrategyHelper {

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * The page-scheme fallback is returned without its own availability check, so any strategy
     * value other than "TriggerScheme", or a missing config, ends here.
     */
    @NonNull
    public static UppRunnableStrategy getRunnableStrategy(ContextImpl context) {
        UppRunnableStrategy bizManagementRunnableStrategy = new UppTriggerSchemeRunnableStrategy();
        if (bizManagementRunnableStrategy.isAvailable(context)) {
            return bizManagementRunnableStrategy;
        } else {
            return new UppPageSchemeRunnableStrategy();
        }
    }

    /**
     * Checks BizManagement first, so it wins if both were available; when neither matches, an
     * INTERRUPT trace is added before returning null.
     */
    @Nullable
    public static UppRunnableStrategy getRunnableStrategy2(ContextImpl context) {
        UppRunnableStrategy bizManagementRunnableStrategy = new BizManagementRunnableStrategy();
        if(bizManagementRunnableStrategy.isAvailable(context)) {
            return bizManagementRunnableStrategy;
        }
        UppRunnableStrategy selfManagementRunnableStrategy = new SelfManagementRunnableStrategy();
        if(selfManagementRunnableStrategy.isAvailable(context)) {
            return selfManagementRunnableStrategy;
        }
        TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable", "未找到对应的input策略");
        return null;
    }

    /**
     * Uses the same fallback rule as getRunnableStrategy, so the runnable and input strategies
     * stay paired for a given task.
     */
    @NonNull
    public static UppGetInputStrategy<String, Object> getInputStrategy(ContextImpl context) {
        UppGetInputStrategy<String, Object> inputStrategy = new UppTriggerSchemeGetInputStrategy();
        if (inputStrategy.isAvailable(context)) {
            return inputStrategy;
        } else {
            return new UppPageSchemeGetInputStrategy();
        }
    }

    /**
     * Uses the same order as getRunnableStrategy2, but a null result here adds no trace.
     */
    @Nullable
    public static UppGetInputStrategy<String, Object> getInputStrategy2(ContextImpl context) {
        UppGetInputStrategy<String, Object> inputStrategy = new BizManagementGetInputStrategy();
        if(inputStrategy.isAvailable(context)) {
            return inputStrategy;
        }
        UppGetInputStrategy<String, Object> selfManagementInputStrategy = new SelfManagementGetInputStrategy();
        if(selfManagementInputStrategy.isAvailable(context)) {
            return selfManagementInputStrategy;
        }
        return null;
    }
}
