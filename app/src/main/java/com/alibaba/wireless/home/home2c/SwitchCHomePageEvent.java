/*
 * Mutable holder for two strings, from and cur, passed as an event about switching pages.
 */
package com.alibaba.wireless.home.home2c;

public class SwitchCHomePageEvent {

    String from;

    String cur;

    public SwitchCHomePageEvent(String from, String cur) {
        this.from = from;
        this.cur = cur;
    }

    public String getCur() {
        return cur;
    }

    public String getFrom() {
        return from;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
