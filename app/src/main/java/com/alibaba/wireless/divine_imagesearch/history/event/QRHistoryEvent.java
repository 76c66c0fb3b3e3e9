/*
 * Event carrying one history picture's file path, set at construction.
 */
package com.alibaba.wireless.divine_imagesearch.history.event;

public class QRHistoryEvent {

    public String mHistoryPicPath;

    public QRHistoryEvent(String path){
        mHistoryPicPath = path;
    }

}
