package com.alibaba.wireless.dai.redenvtask;

/**
 * Posted on EventBus when the search ranking model reports need_bangdan. fromScene is the scene
 * that triggered it.
 */
public class IPVSuccessEvent {

    public String fromScene;

    public IPVSuccessEvent(String fromScene){
        this.fromScene = fromScene;
    }
}
