/*
 * No-op image check returned when image checking is switched off: process reports success with
 * null data, improve returns null, and isEnvAvailable reports false.
 */
package com.alibaba.wireless.im.ui.improve.img;

import com.alibaba.wireless.im.ui.improve.ImproveChatService;

public class CheckImageServiceEmpty implements ImproveChatService {
    @Override
    public String improve(String data, String key) {
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void process(String data, Callback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isEnvAvailable() {
        return false;
    }
}
