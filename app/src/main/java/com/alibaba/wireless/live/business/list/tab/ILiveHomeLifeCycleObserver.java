/*
 * Single-method callback that is passed a boolean hidden state when visibility changes.
 */
package com.alibaba.wireless.live.business.list.tab;

public interface ILiveHomeLifeCycleObserver {

    void hiddenChanged(boolean hidden);
}
