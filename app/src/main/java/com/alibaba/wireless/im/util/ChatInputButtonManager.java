/*
 * Process-wide singleton that queues callbacks for adding chat input buttons and runs them
 * together once when addAllButton is called, and also holds a shared expanded flag.
 */
package com.alibaba.wireless.im.util;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class ChatInputButtonManager {

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ChatInputButtonManager instance;

    private List<AddButtonCallback> listeners = new ArrayList<AddButtonCallback>();

    public interface AddButtonCallback{
        void addButton();
    }

    /**
     * Only stored and returned here; no code in this class reads it.
     */
    private boolean isButtonExpand = false;

    public boolean isButtonExpand() {
        return isButtonExpand;
    }

    public void setButtonExpand(boolean buttonExpand) {
        isButtonExpand = buttonExpand;
    }

    public static ChatInputButtonManager getInstance() {
        if (instance == null) {
            synchronized (ChatInputButtonManager.class) {
                if (instance == null) {
                    instance = new ChatInputButtonManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs each queued callback, skipping nulls, then clears the queue so each fires once; later
     * registrations wait for the next call. A callback that registers another during this loop
     * makes the ArrayList iterator throw.
     */
    public void addAllButton() {
        if (listeners != null && listeners.size() > 0) {
            for (AddButtonCallback listener : listeners) {
                if (listener != null) {
                    listener.addButton();
                }
            }
            listeners.clear();
        }
    }

    /**
     * Null callbacks are accepted and skipped when run; adding the same callback twice runs it
     * twice.
     */
    public void registerCallback(AddButtonCallback callback) {
        if (listeners != null) {
            listeners.add(callback);
        }
    }

}
