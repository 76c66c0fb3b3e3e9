package com.alibaba.wireless.anchor.assistant.home;

import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;

import java.util.List;

/**
 * What the anchor home asks of its dynamic part: the bottom tabs (answered through
 * onBottomInfoCallback) and the pop-up shown over the home.
 */
public interface IAnchorHomeDynamicDelegate {

    void getBottomNavigationInfo();

    void onBottomInfoCallback(List<AnchorBottomNavigationInfo.Tab> tabs, boolean isAfterNetResponse);

    void requestPop(RunningUI runningUI);
}
