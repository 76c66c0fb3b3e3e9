/*
 * Routes incoming connection messages to the receiver registered for each command. Registration
 * and dispatch share the adapter's monitor, so a receiver runs while that monitor is held.
 */
package com.taobao.message.kit.network;

import java.util.HashMap;
import java.util.Map;

public abstract class AccsConnectionAdapter implements IBaseConnectionAdapter {

    private Map<String, IConnectionReceiver> receiverMap = new HashMap<>();

    /**
     * Does nothing here.
     */
    @Override
    public void asyncRequest(String cmd, Map<String, Object> data, IResultListener listener) {

    }

    public synchronized void registerReceiver(String cmd, IConnectionReceiver receiver) {
        // Null receivers are ignored, and a second registration for the same cmd replaces the
        // first.
        if (receiver != null) {
            receiverMap.put(cmd, receiver);
        }

    }

    @Override
    public synchronized void onReceive(String cmd, Map<String, Object> data) {
        // A message whose cmd has no receiver is dropped without notice.
        IConnectionReceiver connectionReceiver = receiverMap.get(cmd);
        if (connectionReceiver != null){
            connectionReceiver.onReceive(cmd, data);
        }
    }

    @Override
    public void onResponse(int responseCode, Map<String, Object> data) {

    }
}
