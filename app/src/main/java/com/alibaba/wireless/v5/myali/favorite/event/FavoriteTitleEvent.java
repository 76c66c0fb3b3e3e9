/*
 * Event carrying an integer flag that is fixed in the constructor.
 */
package com.alibaba.wireless.v5.myali.favorite.event;

public class FavoriteTitleEvent {
    public final int flag;
    public FavoriteTitleEvent(int flag) {
        this.flag = flag;
    }
}
