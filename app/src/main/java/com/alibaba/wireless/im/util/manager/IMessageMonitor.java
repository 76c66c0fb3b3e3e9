/*
 * Contract for a monitor that is started with a MessageMonitorManager callback and then queried
 * for completion, visibility and its ItemModel list.
 */
package com.alibaba.wireless.im.util.manager;

import com.alibaba.wireless.wangwang.model.ItemModel;

import java.util.List;

public interface IMessageMonitor {

    void startMonitor(MessageMonitorManager.Callback callback);

    boolean isCheckCompleted();

    boolean isNeedShow();

    List<ItemModel> getModelList();

    void updateInnerData();
}
