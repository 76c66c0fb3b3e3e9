/*
 * Decides whether a file is too large to import.
 */
package com.alibaba.wireless.mediabrowser.helper

object ImportSizeHelper {
    /**
     * 文件尺寸大于等于 maxEnableSize 的 5 倍视为超限
     */
    fun isOverSize(fileSize: Long, maxEnableSize: Long): Boolean {
        // A limit of zero or less disables the check. With a limit of 100, sizes of 500 and up
        // count as over.
        return (maxEnableSize > 0 && fileSize >= maxEnableSize * 5f)
    }
}
