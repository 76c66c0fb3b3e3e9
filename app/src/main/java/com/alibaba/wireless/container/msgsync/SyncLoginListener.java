/*
 * Reacts to login events for one source: a successful login makes the source refresh, and a
 * weedout sends null to each callback currently attached to that source.
 */
package com.alibaba.wireless.container.msgsync;

import com.alibaba.wireless.user.LoginListener;

import app.behavior2.BehaviorDataSource;

public final class SyncLoginListener implements LoginListener {

    public final BehaviorDataSource dataSource;

    public SyncLoginListener(BehaviorDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    final public void failured() {
    }

    @Override
    final public void success() {
        dataSource.refresh();
    }

    @Override
    final public void weedout() {
        for (SyncRegistration.DataArrivalCallback callback : dataSource.callbacks) {
            // Each receiver gets null in place of message data, so these callbacks must accept a
            // null argument.
            callback.onDataArrive(null);
        }
    }

    @Override
    final public void cancel() {

    }

    @Override
    final public boolean isOnlyCallback() {
        return false;
    }
}
