/*
 * Fallback service that does nothing: it reports the environment unavailable, returns text
 * unmasked, and process fails through the callback at once if one is given.
 */
package com.alibaba.wireless.im.ui.improve.text;

import com.alibaba.wireless.im.ui.improve.ImproveChatService;

public class CheckTextServiceEmpty implements ImproveChatService {
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isEnvAvailable() {
        return false;
    }

    @Override
    public String improve(String data, String args) {
        return data;
    }

    @Override
    public void process(String text, Callback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
