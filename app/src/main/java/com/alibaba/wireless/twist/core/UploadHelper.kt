/*
 * Uploads one local file through TLog's FileUploadManager under a configurable biz type and code,
 * and reports the outcome to an optional UploadListener. An empty path, a missing file and a
 * debuggable build each end the call with a listener callback before any upload. Compression is
 * tried first and silently falls back to the original file. A listener that is a TFAbsCard is
 * replaced by its card proxy, so all callbacks go through Proxy.
 */
package com.alibaba.wireless.twist.core

import android.text.TextUtils
import com.alibaba.wireless.twist.TwistedFate
import com.alibaba.wireless.twist.cards.TFAbsCard
import com.alibaba.wireless.twist.proxy.Proxy
import com.taobao.tao.log.TLogUtils
import com.taobao.tao.log.upload.FileUploadListener
import com.taobao.tao.log.upload.FileUploadManager
import java.io.File
import kotlin.jvm.JvmStatic

object UploadHelper {
    private const val TAG = "UploadHelper"

    /**
     * Read on every upload, so a change here affects only later uploads.
     */
    @JvmField
    var sTLogBizType = "ERROR"

    @JvmField
    var sTLogBizCode = "1688_error_21745509"

    /**
     * JvmOverloads gives Java callers overloads for the trailing defaults.
     */
    @JvmStatic
    @JvmOverloads
    fun uploadFileByTlog(
        path: String?,
        reason: String?,
        compress: Boolean = true,
        retry: Boolean = false,
        listener: UploadListener? = null
    ) {
        // Resolved first so that early failures also reach the proxy.
        val proxyListener = proxyUploadListener(listener)
        if (TextUtils.isEmpty(path)) {
            proxyListener?.onFailed("upload file null")
            return
        }
        var file = File(path)
        if (!file.exists()) {
            proxyListener?.onFailed("upload file not exist")
            return
        }
        if (compress) {
            // The zip is written next to the source: "/x/a.log" becomes "/x/a.log.zip".
            val zipFile = File("$path.zip")
            if (TLogUtils.zipFile(listOf(file), zipFile) && zipFile.exists()) {
                file = zipFile
            }
        }

        // In debuggable builds the listener gets onCanceled naming the file that would have gone,
        // possibly the zip.
        if (TwistedFate.isDebuggable()) {
            proxyListener?.onCanceled("debug下不上传tlog，节约资源，即将上传的文件：$file")
            return
        }

        // With a null reason the upload carries an empty content map.
        val contentMap: MutableMap<String, String> = HashMap(1)
        if (reason != null) {
            contentMap["content"] = reason
        }
        // upload level: 6 retries on failure, 7 uploads once
        val level = if (retry) 6 else 7

        FileUploadManager.uploadUDFFile(
            mutableListOf<String>().apply { add(file.absolutePath) },
            sTLogBizType,
            sTLogBizCode,
            contentMap,
            object : FileUploadListener {
                override fun onSucessed(originalFilePath: String?, urlLocation: String?) {
                    // Callbacks whose path is the "ALL_DONE" marker are not passed on.
                    if ("ALL_DONE" != originalFilePath) {
                        proxyListener?.onSucceed(urlLocation)
                    }
                }

                override fun onError(originalFilePath: String?, errCode: String?, errMsg: String?) {
                    val msg = "onError originalFilePath: $originalFilePath errCode: $errCode errMsg: $errMsg"
                    if ("ALL_DONE" != originalFilePath) {
                        proxyListener?.onFailed(msg)
                    }
                }
            },
            level
        )
    }

    private fun proxyUploadListener(listener: UploadListener?): UploadListener? {
        return if (listener is TFAbsCard) {
            val tfAbsCard = listener
            Proxy.getCardProxy(tfAbsCard)
        } else listener
    }
}
