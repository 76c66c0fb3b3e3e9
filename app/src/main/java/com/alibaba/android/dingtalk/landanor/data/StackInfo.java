/*
 * Scores a run of consecutive similar stack frames among stackCount samples by combining a
 * normalised duration and a normalised depth into one weight. The constructor computes weightValue
 * as the length of that two-part vector. compareTo orders instances by weight with a small
 * tolerance, and isValid checks that the indices, the weight and the similar depth are usable.
 * bottomDeep, set after construction, raises the depth threshold that isValid applies.
 */
package com.alibaba.android.dingtalk.landanor.data;

public class StackInfo {
    /**
     *  栈总数
     */
    int stackCount;
    /**
     * 最大栈深度
     */
    int maxDeep;
    /**
     * 连续相同栈的起始帧序号
     */
    int startFrameIndex;
    /**
     * 连续相同栈的结束帧序号
     */
    int endFrameIndex;
    /**
     * 归一化耗时
     */
    float normalizeDuration;
    /**
     * 归一化深度
     */
    float normalizeDeep;
    /**
     * 连续相似栈深度
     */
    int continuousSimilarDeep;
    /**
     * 权重值：【归一化耗时】与【归一化深度】构成的向量长度
     */
    float weightValue;
    /**
     * 底部深度，连续相似栈深度需大于该值
     */
    int bottomDeep = -1;

    public StackInfo(int stackCount, int maxDeep, int startFrameIndex, int endFrameIndex,
                     float normalizeDuration, float normalizeDeep, int continuousSimilarDeep) {
        this.stackCount = stackCount;
        this.maxDeep = maxDeep;
        this.startFrameIndex = startFrameIndex;
        this.endFrameIndex = endFrameIndex;
        this.normalizeDuration = normalizeDuration;
        this.normalizeDeep = normalizeDeep;
        this.continuousSimilarDeep = continuousSimilarDeep;
        // Example: normalised duration 0.6 and depth 0.8 give sqrt(0.36 + 0.64) = 1.0.
        this.weightValue = (float) Math.sqrt(normalizeDuration * normalizeDuration + normalizeDeep * normalizeDeep);
    }

    public int compareTo(StackInfo stack) {
        // A null argument sorts below any instance.
        if (stack == null) {
            return 1;
        }
        // Weights within 0.0001 count as equal, so 1.00000 and 1.00005 compare as 0; otherwise the
        // higher weight is greater.
        if (Math.abs(stack.weightValue - this.weightValue) < 0.0001) {
            return 0;
        }
        return stack.weightValue > this.weightValue ? -1 : 1;
    }

    public boolean isValid() {
        // Both frame indices must lie in [0, stackCount): with stackCount 10, indices 2 and 9 pass
        // but 10 fails. A weight of 0, from two zero inputs, also fails.
        return startFrameIndex >= 0 && startFrameIndex < stackCount &&
                endFrameIndex >= 0 && endFrameIndex < stackCount &&
                weightValue > 0f &&
                continuousSimilarDeep >= 0 &&
                continuousSimilarDeep > bottomDeep;
    }

    public int getStackCount() {
        return stackCount;
    }

    public StackInfo setStackCount(int stackCount) {
        this.stackCount = stackCount;
        return this;
    }

    public int getMaxDeep() {
        return maxDeep;
    }

    public StackInfo setMaxDeep(int maxDeep) {
        this.maxDeep = maxDeep;
        return this;
    }

    public int getStartFrameIndex() {
        return startFrameIndex;
    }

    public StackInfo setStartFrameIndex(int startFrameIndex) {
        this.startFrameIndex = startFrameIndex;
        return this;
    }

    public int getEndFrameIndex() {
        return endFrameIndex;
    }

    public StackInfo setEndFrameIndex(int endFrameIndex) {
        this.endFrameIndex = endFrameIndex;
        return this;
    }

    public float getNormalizeDuration() {
        return normalizeDuration;
    }

    public StackInfo setNormalizeDuration(float normalizeDuration) {
        this.normalizeDuration = normalizeDuration;
        return this;
    }

    public float getNormalizeDeep() {
        return normalizeDeep;
    }

    public StackInfo setNormalizeDeep(float normalizeDeep) {
        this.normalizeDeep = normalizeDeep;
        return this;
    }

    public float getWeightValue() {
        return weightValue;
    }

    /**
     * Stores the weight directly; changing normalizeDuration or normalizeDeep later does not
     * recompute it.
     */
    public StackInfo setWeightValue(float weightValue) {
        this.weightValue = weightValue;
        return this;
    }

    public int getContinuousSimilarDeep() {
        return continuousSimilarDeep;
    }

    public StackInfo setContinuousSimilarDeep(int continuousSimilarDeep) {
        this.continuousSimilarDeep = continuousSimilarDeep;
        return this;
    }

    public int getBottomDeep() {
        return bottomDeep;
    }

    public StackInfo setBottomDeep(int bottomDeep) {
        this.bottomDeep = bottomDeep;
        return this;
    }
}
