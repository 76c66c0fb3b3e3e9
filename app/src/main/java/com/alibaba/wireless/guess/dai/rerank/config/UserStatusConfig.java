package com.alibaba.wireless.guess.dai.rerank.config;

/**
 * 实时行为 采样配置
 */

public class UserStatusConfig {

    // 终端计算每屏滑动的偏移量
    public long userStatusScrollOffset;

    // 滚动多少屏触发计算
    public long userStatusScrollTotaloffsetY;

    // 滑动持续时间
    public long userStatusScrollTime;

    // 状态采样时间间隔
    public long userStatusModelExecuteGap;

}
