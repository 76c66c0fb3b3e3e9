/*
 * Immutable event that holds one user id set at construction and read back through getUserId.
 */
package com.alibaba.wireless.im.service.event;

import com.alibaba.wireless.belrevia.Dog;

public class ConversationChangeEvent {

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    private String userId;

    /**
     * Leaves userId null, so getUserId returns null for events built this way.
     */
    public ConversationChangeEvent() {
    }

    public ConversationChangeEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
