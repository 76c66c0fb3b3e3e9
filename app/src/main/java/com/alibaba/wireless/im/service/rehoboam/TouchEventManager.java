/*
 * Holds two process-wide flags, one for the IM list page and one for the chat page. They are
 * reached through a single instance that is created on the first getInstance call and reused
 * afterwards. Both flags start false and change only through their setters; nothing here clears
 * them on its own.
 */
package com.alibaba.wireless.im.service.rehoboam;

public class TouchEventManager {

    private boolean hasIMListPageEvent;
    private boolean hasChatPageEvent;


    private static TouchEventManager instance;

    public static TouchEventManager getInstance() {
        if (instance == null) {
            instance = new TouchEventManager();
        }
        return instance;
    }

    public boolean isHasChatPageEvent() {
        return hasChatPageEvent;
    }

    public boolean isHasIMListPageEvent() {
        return hasIMListPageEvent;
    }

    public void setHasChatPageEvent(boolean hasChatPageEvent) {
        this.hasChatPageEvent = hasChatPageEvent;
    }

    public void setHasIMListPageEvent(boolean hasIMListPageEvent) {
        this.hasIMListPageEvent = hasIMListPageEvent;
    }
}
