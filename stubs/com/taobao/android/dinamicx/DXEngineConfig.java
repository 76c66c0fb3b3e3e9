// Stand-in for the DinamicX template-rendering SDK class DXEngineConfig: only what the app calls.
// Carries the business type and the options the builder was given.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    private final String bizType;
    private final boolean usePipelineCache;
    private final int pipelineCacheMaxCount;
    private final long periodTime;
    private final int downgradeType;

    private DXEngineConfig(Builder builder) {
        this.bizType = builder.bizType;
        this.usePipelineCache = builder.usePipelineCache;
        this.pipelineCacheMaxCount = builder.pipelineCacheMaxCount;
        this.periodTime = builder.periodTime;
        this.downgradeType = builder.downgradeType;
    }

    public String getBizType() { return bizType; }
    public boolean isUsePipelineCache() { return usePipelineCache; }
    public int getPipelineCacheMaxCount() { return pipelineCacheMaxCount; }
    public long getPeriodTime() { return periodTime; }
    public int getDowngradeType() { return downgradeType; }

    public static class Builder {
        private String bizType;
        private boolean usePipelineCache;
        private int pipelineCacheMaxCount;
        private long periodTime;
        private int downgradeType;
        private String subBizType;

        public Builder() { }
        public Builder(String bizType) { this.bizType = bizType; }
        public Builder withUsePipelineCache(boolean use) { this.usePipelineCache = use; return this; }
        public Builder withPipelineCacheMaxCount(int count) { this.pipelineCacheMaxCount = count; return this; }
        public Builder withPeriodTime(long periodTime) { this.periodTime = periodTime; return this; }
        public Builder withDowngradeType(int downgradeType) { this.downgradeType = downgradeType; return this; }
        public Builder withSubBizType(String subBizType) { this.subBizType = subBizType; return this; }
        public DXEngineConfig build() { return new DXEngineConfig(this); }
    }
}
