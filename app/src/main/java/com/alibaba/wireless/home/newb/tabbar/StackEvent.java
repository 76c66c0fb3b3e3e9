/*
 * Event object whose only data is a public integer id.
 */
package com.alibaba.wireless.home.newb.tabbar;

public class StackEvent {
    public int id;

    public StackEvent() {
    }
}
