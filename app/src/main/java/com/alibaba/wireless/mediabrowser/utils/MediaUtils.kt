/*
 * Maps Taopai parameters to a media-type code, recognises image paths by their extension, and
 * builds the size label for the original-image option.
 */
package com.alibaba.wireless.mediabrowser.utils

import android.text.TextUtils

import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.taobao.taopai.business.common.model.TaopaiParams

object MediaUtils {

    const val ALL = 3
    const val IMAGE = 1
    const val VIDEO = 2
    private const val SIZE_1_KB = 1024.0f
    private const val SIZE_1_MB = SIZE_1_KB * 1024

    fun getMediaType(params: TaopaiParams?): Int =
        when (params?.mediaType) {
            "video" -> VIDEO
            "image", "photo" -> IMAGE
            else -> ALL
        }

    /**
     * Matching is case-sensitive, so "a.JPG" is not treated as an image, and a null path returns
     * false.
     */
    fun isImageUri(path: String?): Boolean {

        path?.let {
            return !TextUtils.isEmpty(path) && (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(
                ".gif"
            ) ||
                    path.endsWith(".bmp") || path.endsWith(".jpeg") || path.endsWith(".webp"))
        }
        return false
    }

    /**
     * 获得显示用的原图大小
     */
    fun getFileShowSize(list: List<MediaBean?>?, isOrigin: Boolean): String {
        // Sizes are summed as bytes at 1024 per KB, and null beans or a null list add nothing. For
        // example, 512000 gives 500KB, and 3145728 is at least 1 MB, so it gives 3MB; toInt()
        // drops any fraction. A zero total or isOrigin false gives the bare label.
        var orginSize = 0L
        list?.forEach { bean -> orginSize += bean?.size ?: 0L }
        return if (orginSize != 0L && isOrigin) {
            if (orginSize < SIZE_1_MB) {
                "原图(" + (orginSize / SIZE_1_KB).toInt() + "KB)"
            } else {
                "原图(" + (orginSize / SIZE_1_MB).toInt() + "MB)"
            }
        } else {
            "原图"
        }
    }
}
