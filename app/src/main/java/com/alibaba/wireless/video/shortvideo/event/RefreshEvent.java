/*
 * Empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.alibaba.wireless.video.shortvideo.event;

public class RefreshEvent {
}
