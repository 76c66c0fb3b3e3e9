/*
 * Immutable EventBus payload that carries the splash key with its action and track URLs after the
 * splash closes.
 */
package com.alibaba.wireless.splash;

public final class SplashResultEvent {

    public final String key;
    public final String actionUrl;
    public final String trackUrl;

    public SplashResultEvent(String key, String actionUrl, String trackUrl) {
        this.key = key;
        this.actionUrl = actionUrl;
        this.trackUrl = trackUrl;
    }
}
