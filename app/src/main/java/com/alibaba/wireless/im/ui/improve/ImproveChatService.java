/*
 * Contract for chat check services: init prepares the service, process checks a local image and
 * reports through Callback, and destroy releases resources.
 */
package com.alibaba.wireless.im.ui.improve;

import java.util.Map;

public interface ImproveChatService {

    void init();

    void process(String localImageUrl, Callback callback);

    void destroy();

    String improve(String data, String key);

    /**
     * 先判断环境能否运行
     */
    public boolean isEnvAvailable();


    interface Callback {
        void onSuccess(Map<String, Object> data);

        void onFailed();
    }
}
