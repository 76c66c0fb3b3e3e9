/*
 * Show or close request (TYPE_SHOW, TYPE_CLOSE) for the view identified by targetId; both fields
 * are only set in the constructor.
 */
package com.alibaba.wireless.telmelia.anim;

public class PopAnimationEvent {
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_CLOSE = 1;
    private int type;
    private String targetId;

    public PopAnimationEvent(int type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
