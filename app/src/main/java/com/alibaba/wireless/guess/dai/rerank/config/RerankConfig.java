package com.alibaba.wireless.guess.dai.rerank.config;

/**
 * 重排配置
 */

public class RerankConfig {

    // 终端计算每屏滑动的偏移量
    public long rerankScrollOffset;

    // 滑动持续时间
    public long rerankScrollTime;

    // 滚动多少屏触发重排
    public long rerankNoExposeCount;

    // 重排间隔时间
    public long rerankModelExecuteGap;

    // 重排开关
    public boolean rerankSwitcher;

    // true 刷新ui false 只有模型重排
    public boolean uiRerank;

    // 重排滑动总偏移量
    public long rerankScrollTotaloffsetY;

}
