/*
 * Event object whose only payload is a public, mutable tag string.
 */
package com.alibaba.wireless.search.dynamic.event;

public class BSRHideEvent {
    public String tag;
}
