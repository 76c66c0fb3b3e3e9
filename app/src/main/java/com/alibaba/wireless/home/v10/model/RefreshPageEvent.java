/*
 * Event type with no payload; posting an instance carries nothing beyond its class.
 */
package com.alibaba.wireless.home.v10.model;

public class RefreshPageEvent {
    public RefreshPageEvent() {
    }
}
