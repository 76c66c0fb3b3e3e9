/*
 * Event object holding one public flag, isSecondPage, set by its constructor.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event;

public class BackToTopEvent {
    public boolean isSecondPage;
    public BackToTopEvent(boolean is){
        this.isSecondPage = is;
    }
}
