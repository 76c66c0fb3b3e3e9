/*
 * Gives empty bodies to the four observer callbacks, so a subclass overrides only the ones it
 * needs.
 */
package com.alibaba.wireless.model.observable;

import com.alibaba.wireless.model.Response;

public class IDataSubscriber implements IDataObserver {

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSyncResult(Response... responses) {
    }

    @Override
    public void onAsyncResult(Response... responses) {
    }

    @Override
    public void onCompleted() {
    }

}
