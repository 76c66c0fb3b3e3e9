package com.alibaba.wireless.voiceofusers.monitor;

/**
 * 页面动态监听信息接口
 */

public interface IPageMonitor extends IExtraMonitor, IMonitor {

}
