/*
 * Carries the YOLO crop region and the image recognition strings together as one event object.
 */
package com.alibaba.wireless.divine_imagesearch.result.event.recognition;

public class RecgionloadedEvent {

    public String mYoloCropRegion;
    public String mImageRecognition;
    public RecgionloadedEvent(String yoloCropRegion,String imageRecognition){
        mYoloCropRegion = yoloCropRegion;
        mImageRecognition = imageRecognition;
    }
}
