/*
 * Callback every subject observer receives, with the subject and the notified data.
 */
package com.alibaba.wireless.mvvm.observable;

public interface Observer {
    void update(ObservableSubject observable, Object data);
}
