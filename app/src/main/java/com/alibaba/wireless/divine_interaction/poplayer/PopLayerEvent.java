/*
 * Carries an event name, given at construction, in a public field.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

public class PopLayerEvent {
    public String eventName;

    public PopLayerEvent(String eventName){
        this.eventName = eventName;
    }
}
