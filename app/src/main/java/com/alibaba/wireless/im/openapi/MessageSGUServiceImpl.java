/*
 * Routed service that keeps one init callback and calls it with true each time init() runs.
 */
package com.alibaba.wireless.im.openapi;

import android.content.Context;

import com.alibaba.wireless.componentservice.annotation.Router;

@Router(path = "/MessageModule/messagesgu_service/")
public class MessageSGUServiceImpl implements IMessageSGUService {

    /**
     * Holds only the latest callback; registering again replaces the earlier one.
     */
    DataCallback<Boolean> callback;

    @Override
    public void registerInitCallback(DataCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        // If init() runs before any registration, nobody is told, and no later call replays the
        // missed result.
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void init(Context context) {

    }
}
