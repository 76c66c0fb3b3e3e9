/*
 * Carries a public, mutable type string, which is null when built with the no-argument
 * constructor.
 */
package com.alibaba.wireless.im.service.event;

public class SwitchWWFragmentEvent {
    public String type;

    public SwitchWWFragmentEvent() {
    }

    public SwitchWWFragmentEvent(String type) {
        this.type = type;
    }
}
