/*
 * Holds a page url and the last click coordinates recorded for it, both printed by toString.
 */
package com.taobao.monitor.terminator.impl;

public class HistoryData {

    private final String url;

    /**
     * Stays 0 until updateClickLocation is called.
     */
    private float x;

    private float y;

    public HistoryData(String url) {
        this.url = url;
    }

    public void updateClickLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "{url='" + url + '\'' + ", x=" + x + ", y=" + y + '}';
    }
}
