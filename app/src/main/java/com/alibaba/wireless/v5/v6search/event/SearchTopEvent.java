/*
 * Event that carries one int position, set at construction.
 */
package com.alibaba.wireless.v5.v6search.event;

public class SearchTopEvent {
    public int position;

    public SearchTopEvent(int position) {
        this.position = position;
    }
}
