/*
 * Holds the tuning numbers, feature flags, pluggable providers, callbacks and collections for the
 * monitoring code in this package, as an object that has only getters. Callers start with
 * Builder.newBuilder() and chain setters; each setter overwrites one pending value and returns the
 * same builder. They then call build(), which copies every pending value into a new LandaNorConfig
 * by writing its private fields directly. getDefaultConfig() runs the same path with no setters,
 * so the Builder field initializers are the defaults that take effect. Numbers are never
 * range-checked here, and any provider, callback or collection that was not set comes back as
 * null.
 */
package com.alibaba.android.dingtalk.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.IgnoreRule;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.ISubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.IFallbackCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ForceDumpCallback;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.List;
import java.util.Set;

/**
 * Instances can only be made inside this class and its nested Builder. With no setters, a built
 * config's values change only through the provider objects or collections it refers to.
 */
public class LandaNorConfig {

    /**
     * These initializers never reach a caller, because build() overwrites every field of the new
     * instance. The effective defaults live in Builder.
     */
    private boolean mIsDebug = false;
    private boolean mIsRc = false;
    private int mIdleTaskMinDuration;
    private int mHugeTaskMinDuration;
    private int mAggregateMaxDuration;
    private int mPendingTaskMaxCount;
    private int mStackSamplerInterval;
    private float mStackSamplerIntervalExtendFactor;
    private int mIntensiveTaskMinStackCount;
    private float mIntensiveTaskStackMaxWeight;
    private int mSystemBusyTaskInterval;
    private int mSystemBusyDispatchDelayThreshold;
    private int mSystemBusyAllowDelayCountThreshold;
    private int mTraceExpireDay;
    /**
     * Feature flags. The builder defaults all four to true, so a flag is off only when its setter
     * is called with false.
     */
    private boolean mEnableSelnoRelDetect;
    private boolean mEnableBarrierLeakDetect;
    private boolean mEnableANRTracer;
    private boolean mEnableDiagnosisANR;
    private long mSelnoRelDetectInterval;
    private long mDeadLoopDetectProcMinCPUTime;
    private float mDeadLoopDetectThreadMinCPURate;
    private int mSlowMessageQueueMinSize;
    /**
     * Provider and callback fields hold exactly the references the builder had. Each is null when
     * its setter was never called or was given null, so code reading them must handle null.
     */
    private ISubThreadHandlerProvider mSubThreadHandlerProvider;
    private IAppStateProvider mAppStateProvider;
    private ForceDumpCallback mForceDumpCallback;
    private IMemoryStateProvider mMemoryStateProvider;
    private ILaunchBlockProvider mLaunchBlockProvider;
    private IAbortOccurCallback mAbortOccurCallback;

    private IFallbackCallback mFallbackCallback;
    private ILibLoader mLibLoader;
    private ConfigSwitch mConfigSwitch;
    /**
     * These are the same set and list instances the caller passed to the builder, with no copy
     * made. Changes the caller makes to them after build() are therefore visible through the
     * getters.
     */
    private Set<PollMethod> mPollMethodSet;
    private List<IgnoreRule> mStackElementIgnoreRules;

    /**
     * Private so that every instance comes from Builder.build(). Being nested, the builder can
     * still assign these private fields.
     */
    private LandaNorConfig() {
    }

    /**
     * Returns a new instance on each call, built with no setters applied. For example, idle task
     * min duration is 100, huge task min duration 300, stack sampler interval 100 with extend
     * factor 1.5, trace expiry 14, and all four enable flags are true.
     */
    public static LandaNorConfig getDefaultConfig() {
        return Builder.newBuilder().build();
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public boolean isRc() {
        return mIsRc;
    }

    public int getIdleTaskMinDuration() {
        return mIdleTaskMinDuration;
    }

    public int getHugeTaskMinDuration() {
        return mHugeTaskMinDuration;
    }

    public int getAggregateMaxDuration() {
        return mAggregateMaxDuration;
    }

    public int getPendingTaskMaxCount() {
        return mPendingTaskMaxCount;
    }

    public int getStackSamplerInterval() {
        return mStackSamplerInterval;
    }

    public float getStackSamplerIntervalExtendFactor() {
        return mStackSamplerIntervalExtendFactor;
    }

    public int getIntensiveTaskMinStackCount() {
        return mIntensiveTaskMinStackCount;
    }

    public float getIntensiveTaskStackMaxWeight() {
        return mIntensiveTaskStackMaxWeight;
    }

    public int getSystemBusyTaskInterval() {
        return mSystemBusyTaskInterval;
    }

    public int getSystemBusyDispatchDelayThreshold() {
        return mSystemBusyDispatchDelayThreshold;
    }

    public int getSystemBusyAllowDelayCountThreshold() {
        return mSystemBusyAllowDelayCountThreshold;
    }

    public int getTraceExpireDay() {
        return mTraceExpireDay;
    }

    public boolean isEnableSelnoRelDetect() {
        return mEnableSelnoRelDetect;
    }

    public boolean isEnableBarrierLeakDetect() {
        return mEnableBarrierLeakDetect;
    }

    public boolean isEnableANRTracer() {
        return mEnableANRTracer;
    }

    public boolean isEnableDiagnosisANR() {
        return mEnableDiagnosisANR;
    }

    public long getSelnoRelDetectInterval() {
        return mSelnoRelDetectInterval;
    }

    public long getDeadLoopDetectProcMinCPUTime() {
        return mDeadLoopDetectProcMinCPUTime;
    }

    public float getDeadLoopDetectThreadMinCPURate() {
        return mDeadLoopDetectThreadMinCPURate;
    }

    public int getSlowMessageQueueMinSize() {
        return mSlowMessageQueueMinSize;
    }

    /**
     * Null unless a provider was given to the builder. The same holds for every provider and
     * callback getter below.
     */
    public ISubThreadHandlerProvider getSubThreadHandlerProvider() {
        return mSubThreadHandlerProvider;
    }

    public IAppStateProvider getAppStateProvider() {
        return mAppStateProvider;
    }

    public IMemoryStateProvider getMemoryStateProvider() {
        return mMemoryStateProvider;
    }

    public ILaunchBlockProvider getLaunchBlockProvider() {
        return mLaunchBlockProvider;
    }

    public IAbortOccurCallback getAbortOccurCallback() {
        return mAbortOccurCallback;
    }

    public IFallbackCallback getFallbackCallback() {
        return mFallbackCallback;
    }

    public ILibLoader getLibLoader() {
        return mLibLoader;
    }

    public ConfigSwitch getConfigSwitch() {
        return mConfigSwitch;
    }

    /**
     * Hands back the stored reference itself, so a caller can change the set this config sees.
     * Returns null when pollMethodSet was never called.
     */
    public Set<PollMethod> getPollMethodSet() {
        return mPollMethodSet;
    }

    /**
     * Like the poll method set, this returns the caller-supplied list by reference, or null when
     * it was never set.
     */
    public List<IgnoreRule> getStackElementIgnoreRules() {
        return mStackElementIgnoreRules;
    }

    public ForceDumpCallback getForceDumpCallback() {
        return mForceDumpCallback;
    }

    /**
     * Builds a single-line text of field values for logging. Provider, callback and collection
     * values are rendered through their own toString, or as "null". A new field appears here only
     * if a line is added for it.
     */
    @Override
    public String toString() {
        return "LandaNorConfig{" +
                "mIsDebug=" + mIsDebug +
                ", mIsRc=" + mIsRc +
                ", mIdleTaskMinDuration=" + mIdleTaskMinDuration +
                ", mHugeTaskMinDuration=" + mHugeTaskMinDuration +
                ", mAggregateMaxDuration=" + mAggregateMaxDuration +
                ", mPendingTaskMaxCount=" + mPendingTaskMaxCount +
                ", mStackSamplerInterval=" + mStackSamplerInterval +
                ", mStackSamplerIntervalExtendFactor=" + mStackSamplerIntervalExtendFactor +
                ", mSystemBusyTaskInterval=" + mSystemBusyTaskInterval +
                ", mSystemBusyDispatchDelayThreshold=" + mSystemBusyDispatchDelayThreshold +
                ", mSystemBusyAllowDelayCountThreshold=" + mSystemBusyAllowDelayCountThreshold +
                ", mTraceExpireDay=" + mTraceExpireDay +
                ", mEnableSelnoRelDetect=" + mEnableSelnoRelDetect +
                ", mEnableBarrierLeakDetect=" + mEnableBarrierLeakDetect +
                ", mEnableANRTracer=" + mEnableANRTracer +
                ", mEnableDiagnosisANR=" + mEnableDiagnosisANR +
                ", mSelnoRelDetectInterval=" + mSelnoRelDetectInterval +
                ", mDeadLoopDetectProcMinCPUTime=" + mDeadLoopDetectProcMinCPUTime +
                ", mDeadLoopDetectThreadMinCPURate=" + mDeadLoopDetectThreadMinCPURate +
                ", mSubThreadHandlerProvider=" + mSubThreadHandlerProvider +
                ", mAppStateProvider=" + mAppStateProvider +
                ", mMemoryStateProvider=" + mMemoryStateProvider +
                ", mLaunchBlockProvider=" + mLaunchBlockProvider +
                ", mAbortOccurCallback=" + mAbortOccurCallback +
                ", mFallbackCallback=" + mFallbackCallback +
                ", mLibLoader=" + mLibLoader +
                ", mConfigSwitch=" + mConfigSwitch +
                ", mPollMethodSet=" + mPollMethodSet +
                ", mStackElementIgnoreRules=" + mStackElementIgnoreRules +
                ", mForceDumpCallback=" + mForceDumpCallback +
                '}';
    }

    /**
     * Collects pending values. Setters can be called in any order and any number of times, and the
     * last call for a field wins. A builder can be reused: each build() copies its current values
     * into a new config, so later setter calls affect only configs built afterwards. The one
     * exception is the collections, whose references stay shared.
     */
    public static final class Builder {
        /**
         * Both mode flags default to false. They are copied into the config like every other
         * value.
         */
        private boolean mIsDebug = false;
        private boolean mIsRc = false;
        private int mIdleTaskMinDuration = 100;
        private int mHugeTaskMinDuration = 300;
        private int mAggregateMaxDuration = 300;
        private int mPendingTaskMaxCount = 300;
        private int mStackSamplerInterval = 100;
        private float mStackSamplerIntervalExtendFactor = 1.5f;
        /**
         * Defaults for the intensive task check: a count of 3 and a float weight of 0.5.
         */
        private int mIntensiveTaskMinStackCount = 3;
        private float mIntensiveTaskStackMaxWeight = 0.5f;
        private int mSystemBusyTaskInterval = 300;
        private int mSystemBusyDispatchDelayThreshold = 300;
        private int mSystemBusyAllowDelayCountThreshold = 3;
        /**
         * Defaults to 14. The value is stored as given, with no lower bound.
         */
        private int mTraceExpireDay = 14;
        private boolean mEnableSelnoRelDetect = true;
        private boolean mEnableBarrierLeakDetect = true;
        private boolean mEnableANRTracer = true;
        private boolean mEnableDiagnosisANR = true;
        /**
         * 15 * 60 * 1000 is evaluated in int arithmetic as 900000, which fits in an int, and the
         * result is then widened to the long field.
         */
        private long mSelnoRelDetectInterval = 15 * 60 * 1000;
        /**
         * The defaults are 1000 for the process CPU time and 0.1 for the thread CPU rate. Both are
         * passed to the config untouched.
         */
        private long mDeadLoopDetectProcMinCPUTime = 1000;
        private float mDeadLoopDetectThreadMinCPURate = 0.1f;
        private int mSlowMessageQueueMinSize = 500;
        /**
         * Every reference default is null. A config built without the matching setter returns null
         * from its getter.
         */
        private ISubThreadHandlerProvider mSubThreadHandlerProvider = null;
        private IAppStateProvider mAppStateProvider = null;
        private IMemoryStateProvider mMemoryStateProvider = null;
        private ILaunchBlockProvider mLaunchBlockProvider = null;
        private IAbortOccurCallback mAbortOccurCallback = null;
        private IFallbackCallback mFallbackCallback = null;
        private ILibLoader mLibLoader = null;
        private ConfigSwitch mConfigSwitch = null;
        private Set<PollMethod> mPollMethodSet = null;
        private List<IgnoreRule> mStackElementIgnoreRules = null;
        private ForceDumpCallback mForceDumpCallback = null;

        /**
         * Private, so newBuilder() is the only way to get a builder.
         */
        private Builder() {
        }

        /**
         * Each call returns an independent builder that holds the initializer defaults above.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder isDebug(boolean isDebug) {
            this.mIsDebug = isDebug;
            return this;
        }

        public Builder isRc(boolean isRc) {
            this.mIsRc = isRc;
            return this;
        }

        /**
         * None of the numeric setters checks its argument. Zero, negative or out-of-range values
         * are stored as given and copied into the config unchanged.
         */
        public Builder idleTaskMinDuration(int idleTaskMinDuration) {
            this.mIdleTaskMinDuration = idleTaskMinDuration;
            return this;
        }

        public Builder hugeTaskMinDuration(int hugeTaskMinDuration) {
            this.mHugeTaskMinDuration = hugeTaskMinDuration;
            return this;
        }

        public Builder aggregateMaxDuration(int aggregateMaxDuration) {
            this.mAggregateMaxDuration = aggregateMaxDuration;
            return this;
        }

        public Builder pendingTaskMaxCount(int pendingTaskMaxCount) {
            this.mPendingTaskMaxCount = pendingTaskMaxCount;
            return this;
        }

        public Builder stackSamplerInterval(int stackSamplerInterval) {
            this.mStackSamplerInterval = stackSamplerInterval;
            return this;
        }

        /**
         * Accepts any float, including zero, negative values or NaN. The default is 1.5.
         */
        public Builder stackSamplerIntervalExtendFactor(float stackSamplerIntervalExtendFactor) {
            this.mStackSamplerIntervalExtendFactor = stackSamplerIntervalExtendFactor;
            return this;
        }

        public Builder intensiveTaskMinStackCount(int intensiveTaskMinStackCount) {
            this.mIntensiveTaskMinStackCount = intensiveTaskMinStackCount;
            return this;
        }

        public Builder intensiveTaskStackMaxWeight(float intensiveTaskStackMaxWeight) {
            this.mIntensiveTaskStackMaxWeight = intensiveTaskStackMaxWeight;
            return this;
        }

        /**
         * Deprecated, but the value is still copied by build() and returned by
         * getSystemBusyTaskInterval(). The default is 300.
         */
        @Deprecated
        public Builder systemBusyTaskInterval(int systemBusyTaskInterval) {
            this.mSystemBusyTaskInterval = systemBusyTaskInterval;
            return this;
        }

        /**
         * Deprecated like the setter above, yet still copied into the config. The default is 300.
         */
        @Deprecated
        public Builder systemBusyDispatchDelayThreshold(int systemBusyDispatchDelayThreshold) {
            this.mSystemBusyDispatchDelayThreshold = systemBusyDispatchDelayThreshold;
            return this;
        }

        /**
         * Deprecated, yet still stored and copied into the config. The default is 3.
         */
        @Deprecated
        public Builder systemBusyAllowDelayCountThreshold(int systemBusyAllowDelayCountThreshold) {
            this.mSystemBusyAllowDelayCountThreshold = systemBusyAllowDelayCountThreshold;
            return this;
        }

        public Builder traceExpireDay(int traceExpireDay) {
            this.mTraceExpireDay = traceExpireDay;
            return this;
        }

        public Builder enableSelnoRelDetect(boolean enableSelnoRelDetect) {
            this.mEnableSelnoRelDetect = enableSelnoRelDetect;
            return this;
        }

        public Builder enableBarrierLeakDetect(boolean enableBarrierLeakDetect) {
            this.mEnableBarrierLeakDetect = enableBarrierLeakDetect;
            return this;
        }

        public Builder enableANRTracer(boolean enableANRTracer) {
            this.mEnableANRTracer = enableANRTracer;
            return this;
        }

        public Builder enableDiagnosisANR(boolean enableDiagnosisANR) {
            this.mEnableDiagnosisANR = enableDiagnosisANR;
            return this;
        }

        /**
         * Takes a long, matching the long field whose default is 900000.
         */
        public Builder selnoRelDetectInterval(long selnoRelDetectInterval) {
            this.mSelnoRelDetectInterval = selnoRelDetectInterval;
            return this;
        }

        public Builder deadLoopDetectProcMinCPUTime(long deadLoopDetectProcMinCPUTime) {
            this.mDeadLoopDetectProcMinCPUTime = deadLoopDetectProcMinCPUTime;
            return this;
        }

        public Builder deadLoopDetectThreadMinCPURate(float deadLoopDetectThreadMinCPURate) {
            this.mDeadLoopDetectThreadMinCPURate = deadLoopDetectThreadMinCPURate;
            return this;
        }

        /**
         * The parameter has the same name as the field, so the this. qualifier is what makes the
         * value reach the field. Without it the line would assign the parameter to itself, and the
         * default of 500 would remain.
         */
        public Builder slowMessageQueueMinSize(int mSlowMessageQueueMinSize) {
            this.mSlowMessageQueueMinSize = mSlowMessageQueueMinSize;
            return this;
        }

        /**
         * Stores the reference as given. Passing null resets the field to its default of null.
         */
        public Builder subThreadHandlerProvider(ISubThreadHandlerProvider subThreadHandlerProvider) {
            this.mSubThreadHandlerProvider = subThreadHandlerProvider;
            return this;
        }

        public Builder appStateProvider(IAppStateProvider appStateProvider) {
            this.mAppStateProvider = appStateProvider;
            return this;
        }

        public Builder memoryStateProvider(IMemoryStateProvider memoryStateProvider) {
            this.mMemoryStateProvider = memoryStateProvider;
            return this;
        }

        public Builder launchBlockProvider(ILaunchBlockProvider launchBlockProvider) {
            this.mLaunchBlockProvider = launchBlockProvider;
            return this;
        }

        public Builder abortOccurCallback(IAbortOccurCallback abortOccurCallback) {
            this.mAbortOccurCallback = abortOccurCallback;
            return this;
        }

        public Builder fallbackCallback(IFallbackCallback fallbackCallback) {
            this.mFallbackCallback = fallbackCallback;
            return this;
        }

        public Builder libLoader(ILibLoader libLoader) {
            this.mLibLoader = libLoader;
            return this;
        }

        public Builder configSwitch(ConfigSwitch configSwitch) {
            this.mConfigSwitch = configSwitch;
            return this;
        }

        /**
         * Stores the caller's set reference with no copy. A null or empty set is kept as is.
         */
        public Builder pollMethodSet(Set<PollMethod> pollMethodSet) {
            this.mPollMethodSet = pollMethodSet;
            return this;
        }

        /**
         * Stores the caller's list reference with no copy. Changes made to the list later are seen
         * by configs already built from this builder.
         */
        public Builder stackElementIgnoreRules(List<IgnoreRule> stackElementIgnoreRules) {
            this.mStackElementIgnoreRules = stackElementIgnoreRules;
            return this;
        }

        public Builder forceDumpCallback(ForceDumpCallback forceDumpCallback) {
            this.mForceDumpCallback = forceDumpCallback;
            return this;
        }

        /**
         * Creates a new config and copies each of the builder's 33 pending values into it. Every
         * assignment targets a different field, so their order does not matter. Because the
         * config's constructor is private and it has no setters, this method is where a config's
         * values are written.
         */
        public LandaNorConfig build() {
            LandaNorConfig config = new LandaNorConfig();
            config.mIdleTaskMinDuration = mIdleTaskMinDuration;
            config.mSystemBusyTaskInterval = mSystemBusyTaskInterval;
            config.mSystemBusyAllowDelayCountThreshold = mSystemBusyAllowDelayCountThreshold;
            config.mStackSamplerInterval = mStackSamplerInterval;
            config.mStackSamplerIntervalExtendFactor = mStackSamplerIntervalExtendFactor;
            config.mIntensiveTaskMinStackCount = mIntensiveTaskMinStackCount;
            config.mIntensiveTaskStackMaxWeight = mIntensiveTaskStackMaxWeight;
            config.mAggregateMaxDuration = mAggregateMaxDuration;
            config.mPendingTaskMaxCount = mPendingTaskMaxCount;
            // References are copied, not cloned, so the config and the builder point at the same
            // provider and callback objects.
            config.mSubThreadHandlerProvider = mSubThreadHandlerProvider;
            config.mAppStateProvider = mAppStateProvider;
            config.mMemoryStateProvider = mMemoryStateProvider;
            config.mLaunchBlockProvider = mLaunchBlockProvider;
            config.mAbortOccurCallback = mAbortOccurCallback;
            config.mFallbackCallback = mFallbackCallback;
            config.mLibLoader = mLibLoader;
            config.mConfigSwitch = mConfigSwitch;
            config.mHugeTaskMinDuration = mHugeTaskMinDuration;
            config.mIsDebug = mIsDebug;
            config.mIsRc = mIsRc;
            config.mSystemBusyDispatchDelayThreshold = mSystemBusyDispatchDelayThreshold;
            config.mTraceExpireDay = mTraceExpireDay;
            config.mEnableSelnoRelDetect = mEnableSelnoRelDetect;
            config.mEnableBarrierLeakDetect = mEnableBarrierLeakDetect;
            config.mEnableANRTracer = mEnableANRTracer;
            config.mEnableDiagnosisANR = mEnableDiagnosisANR;
            config.mSelnoRelDetectInterval = mSelnoRelDetectInterval;
            config.mDeadLoopDetectProcMinCPUTime = mDeadLoopDetectProcMinCPUTime;
            config.mDeadLoopDetectThreadMinCPURate = mDeadLoopDetectThreadMinCPURate;
            config.mSlowMessageQueueMinSize = mSlowMessageQueueMinSize;
            // Collections are shared by reference here. A config built twice from one builder
            // holds the same set and list in both instances.
            config.mPollMethodSet = mPollMethodSet;
            config.mStackElementIgnoreRules = mStackElementIgnoreRules;
            config.mForceDumpCallback = mForceDumpCallback;
            // The builder keeps its values after returning, so calling build() again gives a
            // second config with the same contents.
            return config;
        }
    }
}
