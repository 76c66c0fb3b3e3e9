/*
 * Plain holder of public settings for a content-refresh feature: an on/off switch plus counts,
 * offsets and timings; it has no logic, so unset fields stay false or zero.
 */
package com.alibaba.wireless.guess.dai.rerank.config;

public class RefreshConfig {

    public boolean refreshSwitcher;
    /** 容忍多少次没曝光 */
    public long refreshNoExposeMaxCount;
    /** 容忍多少次没曝光 */
    public long refreshNoExposeMinCount;
    /** 每次刷新滚动高度 */
    public long refreshScrollOffset;

    /** 每次刷新执行间隔时间 */
    public long refreshExecuteGap;

    /** 多少高度的内容没曝光才能触发刷新 */
    public long refreshScrollTotaloffsetY;

    /** 刷新滚动时间 */
    public long refreshScrollTime;

}
