/*
 * Event whose single flag tells whether recognition already ran.
 */
package com.alibaba.wireless.share.event;

public class RecognizerZhiEvent {
    public boolean isAlreadyReco;

    public RecognizerZhiEvent(boolean isAlreadyReco) {
        this.isAlreadyReco = isAlreadyReco;
    }
}
