/*
 * Singleton that collects input header views. Keys are registered first with registerInputHeader;
 * addInputHeader drops views for unknown keys. Once the number of keys holding a view reaches the
 * number of registrations, the callback receives every stored view.
 */
package com.alibaba.wireless.im.util.input;

import android.view.View;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class ChatInputHeaderManager {

    private volatile static ChatInputHeaderManager instance;

    private static ArrayMap<String, View> headerViewMap = new ArrayMap<String, View>();
    ArrayList<String> headerRegistry = new ArrayList<String>();
    int registerHeaderCount;
    int addHeaderCount;

    AddInputHeaderFinishedCallback callback;

    public static ChatInputHeaderManager getInstance() {
        if (instance == null) {
            synchronized (ChatInputHeaderManager.class) {
                if (instance == null) {
                    instance = new ChatInputHeaderManager();
                }
            }
        }
        return instance;
    }

    public void addInputHeader(String registerKey, View view) {
        if (!headerRegistry.contains(registerKey)) {
            return;
        }
        // Replacing the view of a key that already has one leaves the count unchanged.
        if (headerViewMap.get(registerKey) == null) {
            addHeaderCount++;
        }

        headerViewMap.put(registerKey, view);

        // Example: with a and b registered, adding a gives 1 of 2 and no call, and adding b gives
        // 2, so the callback gets both views; every later add calls it again.
        if (addHeaderCount >= registerHeaderCount) {
            if (callback != null) {
                callback.addInputFinish(new ArrayList<View>(headerViewMap.values()));
            }
        }
    }

    /**
     * Registrations and the callback survive this reset.
     */
    public void cleanInputHeaderView() {
        addHeaderCount = 0;
        headerViewMap.clear();
    }

    public void registerInputHeader(String registryKey) {
        headerRegistry.add(registryKey);
        registerHeaderCount++;
    }

    public AddInputHeaderFinishedCallback getCallback() {
        return callback;
    }

    public void registerCallback(AddInputHeaderFinishedCallback callback) {
        this.callback = callback;
    }

    public void unRegisterCallback() {
        callback = null;
    }

    public interface AddInputHeaderFinishedCallback {
        void addInputFinish(List<View> headerViewList);
    }
}
