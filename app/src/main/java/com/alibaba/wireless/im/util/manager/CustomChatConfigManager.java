/*
 * Holds the isNewChatSku switch from the Orange namespace 1688_chat_custom_setting. fetchConfig
 * parses the current values at once and registers a listener that re-reads the whole namespace on
 * each update. isNewSku returns false until fetchConfig runs, and also when the key is absent.
 */
package com.alibaba.wireless.im.util.manager;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CustomChatConfigManager {

    private volatile static CustomChatConfigManager instance;

    private boolean isNewChatSku;

    public static CustomChatConfigManager getInstance() {
        if (instance == null) {
            synchronized (CustomChatConfigManager.class) {
                if (instance == null) {
                    instance = new CustomChatConfigManager();
                }
            }
        }
        return instance;
    }

    private void parseData(Map<String, String> data) {

        try {
            // parseBoolean gives true only for the text true in any letter case; a missing key
            // gives null and so false.
            isNewChatSku = Boolean.parseBoolean(data.get("isNewChatSku"));
        } catch (Exception e) { }
    }

    public void fetchConfig() {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("1688_chat_custom_setting");
        if (config != null) {
            parseData(config);
        }

        OrangeConfig.getInstance().registerListener(new String[] {"1688_chat_custom_setting"},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String s, Map<String, String> map) {
                        // The map passed to the listener is ignored, and the namespace is fetched
                        // again.
                        Map<String, String> config = OrangeConfig.getInstance().getConfigs("1688_chat_custom_setting");

                        if (config != null) {
                            parseData(config);
                        }
                    }
                },
                true);

    }

    public boolean isNewSku() {
        return isNewChatSku;
    }
}
