package com.alibaba.wireless.guess.dai.rerank.config;

/**
 * 重排 event埋点配置
 */

public class RerankEventConfig {

    // 终端计算每屏滑动的偏移量
    public String rerankScrollOffset;

    // 滑动持续时间
    public String rerankScrollTime;

    // 滚动多少屏触发重排
    public String rerankNoExposeCount;

    // 重排间隔时间
    public String rerankModelExecuteGap;

    // 重排开关
    public boolean rerankSwitcher;

}
