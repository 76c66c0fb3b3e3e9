/*
 * Loader kind for the IMBLoad start and restart events; ALBUM_CURSOR_LOADER_FOR29 is a separate
 * entry from ALBUM_CURSOR_LOADER.
 */
package com.alibaba.wireless.mediabrowser.log

enum class LoaderType (val value: String) {
    MEDIA_CURSOR_LOADER("MEDIA_CURSOR_LOADER"),
    VIDEO_CURSOR_LOADER("VIDEO_CURSOR_LOADER"),
    IMAGE_CURSOR_LOADER("IMAGE_CURSOR_LOADER"),
    ALBUM_CURSOR_LOADER_FOR29("ALBUM_CURSOR_LOADER_FOR29"),
    ALBUM_CURSOR_LOADER("ALBUM_CURSOR_LOADER")
}
