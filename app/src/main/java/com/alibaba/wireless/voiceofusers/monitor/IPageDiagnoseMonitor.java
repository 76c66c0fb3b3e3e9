package com.alibaba.wireless.voiceofusers.monitor;

/**
 * 注册当前页面所需要额外获取诊断信息的模块
 */

public interface IPageDiagnoseMonitor extends IExtraMonitor {

    /**
     * @return 模块名称数组
     */
    String[] diagnoseModule();
}
