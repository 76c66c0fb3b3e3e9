package com.alibaba.wireless.wangwang.ui2.manager;

import com.alibaba.wireless.wangwang.model.ItemModel;

import java.util.List;

/**
 * Checks of the message settings that may keep messages from arriving: the monitor runs its checks
 * once started and then lists the problems found.
 */
public interface IMessageMonitor {

    void startMonitor();

    boolean isCheckCompleted();

    boolean isNeedShow();

    List<ItemModel> getModelList();

    void updateInnerData();
}
