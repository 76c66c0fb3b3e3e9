/*
 * Holds one ImageRecognition in a public, mutable field set by the constructor.
 */
package com.alibaba.wireless.divine_imagesearch.result.event.recognition;

public class RecognitionEvent {
    public ImageRecognition recognition;

    public RecognitionEvent(ImageRecognition recognition) {
        this.recognition = recognition;
    }
}
