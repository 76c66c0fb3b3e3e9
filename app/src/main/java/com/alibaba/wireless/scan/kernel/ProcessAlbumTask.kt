/*
 * Loads an album image off the main thread: it takes the URL and code from the scan info, checks
 * the content URL, then loads the image into a callback that also gets the kernel, mode and
 * "album" tag.
 */
package com.alibaba.wireless.scan.kernel

import com.alibaba.wireless.scan.util.CamProcessUtil
import scan.result.ScanInfo

/**
 * 处理相册图
 */
class ProcessAlbumTask(private val imageInfo: ScanInfo?, private val kernel: ScanKernel, private val mode: Int) :
    Runnable {
    /**
     * The source tag "album" is handed to the load callback.
     */
    private val from = "album"

    override fun run() {
        val info = this.imageInfo
        val mode = this.mode
        val kernel = this.kernel
        val from = this.from

        // 提取URL
        val url = info?.getSource() ?: ""
        // A null scan info leaves both the URL and mediaData empty, and the check and load still
        // run.
        val mediaData = info?.getCode() ?: ""
        val context = kernel.context

        // 检查内容URL
        CamProcessUtil.checkContentUrl(context, url, mediaData)

        // 加载本地图片
        CamProcessUtil.loadImage(url, ProcessAlbumImageLambda(kernel, info, mode, url, from, mediaData))
    }
}
