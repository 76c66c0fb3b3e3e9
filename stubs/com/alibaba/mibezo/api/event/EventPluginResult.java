// Stand-in for the outside class EventPluginResult (com.alibaba.mibezo.api.event, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.api.event;

public class EventPluginResult {
    public EventPluginResult() {
    }
}
