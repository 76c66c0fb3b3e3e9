/*
 * Starts publication jobs, each reported as an Observable of status updates. close narrows
 * Closeable's close so it throws no checked exception.
 */
package com.taobao.taopai.api.publish;

import io.reactivex.Observable;

import java.io.Closeable;

public interface PublishManager extends Closeable {
    Observable<? extends PublicationStatus> createSimpleJob(MutablePublication job);

    void close();
}
