// Stand-in for the outside class Event (com.alibaba.mibezo.event, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.event;

public class Event {
    public Event() {
    }
}
