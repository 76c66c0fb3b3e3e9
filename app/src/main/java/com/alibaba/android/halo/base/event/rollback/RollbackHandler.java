/*
 * Single callback that BaseEvent.rollback invokes once a handler is attached.
 */
package com.alibaba.android.halo.base.event.rollback;

/**
 * rollback handler
 */
public interface RollbackHandler {
    void rollback();
}
