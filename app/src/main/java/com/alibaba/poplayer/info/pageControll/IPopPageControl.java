/*
 * Contract for page-level pop-up frequency control: load stored settings, replace the page-control
 * info list, then record and check trigger frequency for a config item and event.
 */
package com.alibaba.poplayer.info.pageControll;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

import java.util.concurrent.CopyOnWriteArrayList;

public interface IPopPageControl {
    void readAndSetup();
    void updatePageControlInfoList(CopyOnWriteArrayList<PopPageControlManager.PageControlInfo> targetInfoList);
    void updatePageFreq(BaseConfigItem configItem, Event curTriggerEvent);
    boolean checkPageFreq(BaseConfigItem configItem, Event curTriggerEvent);
    String getFilePath();
    void clearAll();
}
