/*
 * Adapter kind passed to IMBDataDisplay.trackDataDisplay; each value equals its constant name.
 */
package com.alibaba.wireless.mediabrowser.log

enum class AdapterType(val value: String) {
    ALBUM_ADAPTER ("ALBUM_ADAPTER"),
    ALBUM_MEDIA_ADAPTER("ALBUM_MEDIA_ADAPTER");
}
