/*
 * Mutable holder pairing scene, trigger and action names with a timer value and the callback to
 * invoke.
 */
package com.alibaba.wireless.behavior.model;

import com.alibaba.wireless.behavior.listener.TriggerCallback;

public class InteractConfigDo {

    public String sceneName;
    public String triggerName;

    public String actionName;

    public long timer;

    public TriggerCallback triggerCallback;



    public InteractConfigDo(){
    }

    /**
     * Arguments are assigned in a different order, but each lands in its same-named field.
     */
    public InteractConfigDo(String sceneName,String triggerName,String actionName,long timer,TriggerCallback triggerCallback){

        this.triggerName = triggerName;
        this.triggerCallback = triggerCallback;
        this.sceneName = sceneName;
        this.actionName = actionName;
        this.timer = timer;
    }
}
