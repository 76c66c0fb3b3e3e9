/*
 * Keeps a process-wide queue of deferred add-button actions plus an expand flag for the chat
 * input. Callers register callbacks. addAllButton then runs each queued non-null callback once, in
 * registration order, and clears the queue. A callback registered afterwards waits for the next
 * addAllButton call.
 */
package com.alibaba.wireless.im.util.input;

import java.util.ArrayList;
import java.util.List;

public class ChatInputButtonManager {
    public boolean isButtonExpand() {
        return isButtonExpand;
    }

    public void setButtonExpand(boolean buttonExpand) {
        isButtonExpand = buttonExpand;
    }

    private boolean isButtonExpand = false;
    public interface AddButtonCallback{
        void addButton();
    }

    private List<AddButtonCallback> listeners = new ArrayList<>();
    private volatile static ChatInputButtonManager instance = null;

    /**
     * Lazy creation with a second null check inside the lock, so concurrent first calls build only
     * one instance; the volatile field makes the finished object visible to other threads.
     */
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
    public void addAllButton(){
        if (listeners!=null&& listeners.size()>0) {
            for (AddButtonCallback callback : listeners) {
                if (callback!=null) {
                    callback.addButton();
                }
            }
            listeners.clear();
        }
    }


    public void registerCallback(AddButtonCallback callback) {
        if (listeners!=null) {
            listeners.add(callback);
        }
    }




}
