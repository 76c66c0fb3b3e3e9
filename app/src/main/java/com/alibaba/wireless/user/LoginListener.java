package com.alibaba.wireless.user;

/**
 * Told how a login attempt ended: {@link #success()}, {@link #failured()}, {@link #cancel()}, or
 * {@link #weedout()} when the session was pushed out by a login elsewhere.
 */
public interface LoginListener {

    void success();

    void failured();

    void cancel();

    /** Called when the account was logged out by a login on another device. */
    default void weedout() {
    }

    /**
     * True for a listener that only wants the callback for the one login it asked for, and is
     * dropped after it.
     */
    default boolean isOnlyCallback() {
        return false;
    }
}
