/*
 * Empty marker interface that declares no methods for its implementing classes.
 */
package com.alibaba.wireless.home.event;

public interface Event {
}
