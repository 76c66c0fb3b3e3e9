/*
 * Keeps one process-wide map from string keys to init-state strings, reached through a lazily
 * created singleton.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.kit.util.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitSateManager {

    private static volatile InitSateManager instance;

    private InitSateManager() {

    }

    /**
     * Double-checked creation on the volatile field; the lock taken is the SdkInitManager class
     * object.
     */
    public static InitSateManager getInstance() {
        if (instance == null) {
            synchronized (SdkInitManager.class) {
                if (instance == null) {
                    instance = new InitSateManager();
                }
            }
        }

        return instance;
    }

    private Map<String, String> sInitMap = new ConcurrentHashMap<>();

    public synchronized String getInitState(String key) {
        // A key with no entry reports "-1".
        return sInitMap.get(key) == null ? "-1" : sInitMap.get(key);
    }

    public synchronized void setInitState(String key, String state) {
        // Null or empty keys and states are ignored, so this method cannot clear a state.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(state)) {
            return;
        }
        sInitMap.put(key, state);
    }

}
