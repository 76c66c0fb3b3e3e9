// Stand-in for the outside class d (com.alibaba.appmonitor.event, not served): the members that the app calls, with plain default answers.
package com.alibaba.appmonitor.event;

public class d {
    public d() {
    }
}
