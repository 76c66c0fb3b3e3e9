/*
 * Enumerates exactly three component kinds: video, image and empty.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

public enum ComponentType {
    VIDEO,
    IMG,
    EMPTY
}
