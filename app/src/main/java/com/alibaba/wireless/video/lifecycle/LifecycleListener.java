/*
 * Receives page enter, leave and destroy events from whichever lifecycle source it is registered
 * with.
 */
package com.alibaba.wireless.video.lifecycle;

public interface LifecycleListener {

    /**
     * 页面显示
     */
    public void onPageEnter();

    /**
     * 页面隐藏
     */
    public void onPageLeave();
    /**
     * 页面销毁
     */
    public void onDestroy();

}
