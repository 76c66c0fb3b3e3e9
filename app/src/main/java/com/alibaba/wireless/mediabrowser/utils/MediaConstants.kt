/*
 * Holds shared string keys for passing a media list and an original-image flag.
 */
package com.alibaba.wireless.mediabrowser.utils

object MediaConstants {
    const val KEY_MEDIA_LIST = "MEDIA_LIST"
    const val KEY_IS_ORIGIN = "IS_ORIGIN"

}
