/*
 * Holds one public flag, anim, set by the constructor and still writable afterwards.
 */
package com.alibaba.wireless.share.event;

public class ShareCloseEvent {
    public boolean anim;

    public ShareCloseEvent(boolean anim) {
        this.anim = anim;
    }

}
