/*
 * Loader helper kind reported by the IMBLoad finish and reset events.
 */
package com.alibaba.wireless.mediabrowser.log

enum class HelperType(val value: String) {
    ALBUM_CURSOR_HELPER("ALBUM_CURSOR_HELPER"),
    ALBUM_LOADER_HELPER("ALBUM_LOADER_HELPER");
}
