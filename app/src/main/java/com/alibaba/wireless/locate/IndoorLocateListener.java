package com.alibaba.wireless.locate;

/**
 * Hears an indoor location's fixes and failures, each as JSON text.
 */
public interface IndoorLocateListener {
    void onLocateFail(String info);

    void onLocateSuccess(String info);
}
