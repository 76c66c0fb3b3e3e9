/*
 * Callback that receives the event for an image that failed to load.
 */
package com.alibaba.wireless.image.phenix.listener;

import imageevent.LocalLoadFailEvent;

public interface PhenixFailListener {
    
    /**
     * @param failEvent 图片加载失败事件参数
     */
    public void onFail(LocalLoadFailEvent failEvent);
}
