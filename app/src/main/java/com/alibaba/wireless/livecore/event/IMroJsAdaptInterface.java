/*
 * Callback contract with one method that turns scrolling of a page on or off.
 */
package com.alibaba.wireless.livecore.event;

public interface IMroJsAdaptInterface {


    /**
     * 设置Mro页面是否可滑动
     */
    public void enableScroll(boolean enabled);

}
