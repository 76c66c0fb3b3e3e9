/*
 * Keeps one process-wide map from a business type and view type pair to a view-config service.
 * registerConfig and getConfig derive the map key from the two strings in the same way.
 */
package com.taobao.message.chat.component.messageflow;

import android.taobao.windvane.jsbridge.api.e;

import java.util.HashMap;
import java.util.Map;

public class MessageViewConfigManager {

    private static final String TAG = "MessageViewConfigManage";

    /**
     * Registering the same pair again replaces the earlier service. An unregistered pair makes
     * getConfig return null.
     */
    private Map<String, IMessageViewConfigService> configMap = new HashMap<>(2);

    public static class MessageViewConfigManagerHolder {
        /**
         * The instance is created when this holder class is first loaded, which happens on the
         * first getInstance call.
         */
        static MessageViewConfigManager instance = new MessageViewConfigManager();

        private MessageViewConfigManagerHolder() {}
    }

    public static MessageViewConfigManager getInstance() {
        return MessageViewConfigManagerHolder.instance;
    }

    private MessageViewConfigManager() {}

    public void registerConfig(String businessType, String viewType, IMessageViewConfigService config) {
        String key = e.c(businessType, viewType);
        configMap.put(key, config);
    }

    public IMessageViewConfigService getConfig(String businessType, String viewType) {
        String key = e.c(businessType, viewType);
        return configMap.get(key);
    }
}
