/*
 * Fallback group with ID "backup" that ignores variations, so short video and live both stay open.
 */
package com.alibaba.wireless.video.core.abtest;

import com.alibaba.ut.abtest.VariationSet;

public class BackUpGroup extends InteractiveAB{
    @Override
    public String getGroupId() {
        return "backup";
    }

    /**
     * 兜底组不读取实验变量，保持默认全开
     */
    @Override
    public void setVariation(VariationSet variationSet) {
    }
}
