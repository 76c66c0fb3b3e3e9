/*
 * An immutable event object carrying one integer flag, set at construction.
 */
package com.alibaba.wireless.favorite.event;

public class FavoriteTitleEvent {

    public final int flag;
    public FavoriteTitleEvent(int flag) {
        this.flag = flag;
    }
}
