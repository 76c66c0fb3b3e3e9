/*
 * Callback that receives the bitmap event for an image that loaded.
 */
package com.alibaba.wireless.image.phenix.listener;

import imageevent.BitmapLoadEvent;

public interface PhenixSuccListener {
    
    /**
     * @param succEvent 图片加载成功事件参数
     */
    public void onSuccess(BitmapLoadEvent succEvent);
}
