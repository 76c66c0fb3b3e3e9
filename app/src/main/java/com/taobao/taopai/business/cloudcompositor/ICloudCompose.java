/*
 * Contract for starting a cloud composition batch under a timeout and cancelling it.
 */
package com.taobao.taopai.business.cloudcompositor;

import java.util.List;

interface ICloudCompose {

    /**
     * 合成链路入口
     */
    void start(String bizLine, List<CloudComposeMediaItem> mediaList, long timeOut, ICloudComposeListener listener);


    /**
     * 取消合成任务
     */
    void cancel();

}
