/*
 * Holds a background image URL and its ratio as text.
 */
package com.alibaba.wireless.detail_ng.model

import androidx.annotation.Keep

@Keep
class BackgroundInfo {
    var backgroundUrl: String? = null
    var ratio: String? = null
}
