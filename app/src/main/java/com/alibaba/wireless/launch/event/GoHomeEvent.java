/*
 * Event carrying whether to jump and a jump url. The constructor sets only the jump flag, so
 * jumpUrl stays null until setJumpUrl is called.
 */
package com.alibaba.wireless.launch.event;

import com.alibaba.wireless.belrevia.Dog;

public class GoHomeEvent {
    String jumpUrl;
    boolean isJump;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean jump) {
        isJump = jump;
    }

    public GoHomeEvent(boolean isJump){
        this.isJump = isJump;
    }
}
