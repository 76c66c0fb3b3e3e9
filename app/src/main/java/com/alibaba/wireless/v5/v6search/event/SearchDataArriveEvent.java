/*
 * Event that carries one boolean, isSuccess, set at construction.
 */
package com.alibaba.wireless.v5.v6search.event;

public class SearchDataArriveEvent {
    public boolean isSuccess;

    public SearchDataArriveEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
