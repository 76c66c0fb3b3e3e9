package com.alibaba.wireless.anchor;

/**
 * Stream push status listening
 */

public interface IPushStatusListener {

    /**
     * stream push successfully
     */
    void onSuccess();

    /**
     * Declared without a description; callers must still implement it.
     */
    void onConnectionLost();

    /**
     * stream push interrupted
     */
    void onConnectionInterrupted();

    /**
     * stream push error
     */
    void onError();

    /**
     * Camera capture frame rate is too slow
     */
    void onPoorPerformanceOfCameraCapture();

    /**
     * bluetooth device connected
     */
    void onBlueToothDeviceConnected();

    /**
     * bluetooth device disconnected
     */
    void onBlueToothDeviceDisconnected();
}
