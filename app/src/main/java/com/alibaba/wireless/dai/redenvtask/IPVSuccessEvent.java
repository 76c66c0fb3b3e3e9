package com.alibaba.wireless.dai.redenvtask;

/**
 * Posted on EventBus when the search ranking model reports need_bangdan. fromScene is the scene
 * that triggered it.
 */
public class IPVSuccessEvent {

    public String fromScene;

    /** The model's result as JSON, which the search list sends on as its qpInfo. */
    public String params;

    public IPVSuccessEvent(String fromScene){
        this.fromScene = fromScene;
    }

    public IPVSuccessEvent(String fromScene, String params){
        this.fromScene = fromScene;
        this.params = params;
    }
}
