/*
 * Declares the contract for pop-layer configuration: lists of disallowed activities and methods, a
 * crowd token with its timeout, switches for logging, UT tracking and app monitoring, A/B
 * settings, and limits for increment pops.
 */
package com.alibaba.wireless.divine_interaction.poplayer.info;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.concurrent.CopyOnWriteArrayList;

public interface IOrangeConfigInfo {

    /**
     * The list type is CopyOnWriteArrayList, so callers can iterate a returned list while other
     * threads change it without a ConcurrentModificationException.
     */
    CopyOnWriteArrayList<String> getInValidActivities();

    void setInValidActivities(CopyOnWriteArrayList<String> hashSet);

    CopyOnWriteArrayList<String> getInValidZenlarexMethods();

    void setInValidZenlarexMethods(CopyOnWriteArrayList<String> hashSet);

    String getCrowdToken();

    void setCrowdToken(String token);

    long getCrowdTimeout();

    void setCrowdTimeout(long timeout);

    void updateConfig();

    boolean getTLogCategoryEnable(String category, int logLevel);

    boolean getUTEnable(String eventName, BaseConfigItem item);

    boolean getUTCategoryEnable(String eventName, BaseConfigItem item, boolean realTimeEvent);

    boolean getAppMonitorEnable();

    /**
     * Takes the name of a single monitor point, a per-point check unlike getAppMonitorEnable,
     * which takes no argument.
     */
    boolean getAppMonitorPointEnable(String monitorPoint);

    /**
     * 根据命中比例与随机seed决定子进程是否允许弹窗
     */
    void updateSubProcessShouldPop(String maxRate);

    /**
     * 子进程是否允许弹窗
     */
    boolean isSubProcessShouldPop();

    boolean isAbEnable();

    void setIsAbEnable(boolean flag);

    CopyOnWriteArrayList<String> getEnableABConfigKey();

    void setEnableABConfigKey(CopyOnWriteArrayList<String> enableABConfigKey);

    /**
     * update增量弹窗是否可用
     */
    void updateIsIncrementEnable(boolean isEnable);

    /**
     * update增量弹窗最大生效时长
     */
    void updateIncrementMaxEffectTime(long topEventMaxEffectTimeSec);
}
