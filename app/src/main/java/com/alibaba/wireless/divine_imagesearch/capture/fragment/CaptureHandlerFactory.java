/*
 * Chooses the capture handler by type: 1 gives the factory-scanning handler, and every other
 * value, including 0 and negatives, gives the goods handler.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

public class CaptureHandlerFactory {

    public CaptureHandler genHandler(int type){
        CaptureHandler handler;
        switch (type){
            case 1: // factory scanning
                handler = new FactoryCaptureHandler();
                break;
            default:
                handler = new GoodsCaptureHandler();
        }
        return handler;
    }
}
