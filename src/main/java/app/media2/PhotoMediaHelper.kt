/*
 * Turns a media source string into bytes plus a file extension, and writes such bytes into the
 * device's shared photo or video collection. loadBytes picks a branch by the source's form:
 * http(s) URLs are fetched through DownloadCenter and read back from a cache file by
 * downloadAndRead, data URIs are Base64-decoded, virtual paths go through VirtualPathResolver, and
 * other strings are read as local files. saveToAlbum uses MediaStore insertion on Android 10 and
 * later or a plain file in the public directory before that, and turns every exception into a
 * false result with a message.
 */
package app.media2

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.file.FileUtils2
import app.file.UrlMd5Hasher
import app.file.VirtualPathResolver
import com.alibaba.wireless.mega.ability.impl.downloadcenter.DownloadCenter
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 媒体下载/保存的纯工具函数。
 */
internal object PhotoMediaHelper {

    private val mimeTypes = mapOf(
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "gif" to "image/gif",
        "bmp" to "image/bmp",
        "webp" to "image/webp",
        "mp4" to "video/mp4",
        "3gp" to "video/3gpp",
        "mkv" to "video/x-matroska",
        "webm" to "video/webm",
    )

    /**
     * 把 source 解析成字节 + 文件扩展名。
     *
     * - http(s)://      走 DownloadCenter 下载
     * - data:...base64, 直接解码（仅图片支持）
     * - 虚拟路径         走 VirtualPathResolver（需要 businessId）
     * - file:///path    直接读取
     * - /absolute/path  直接读取
     */
    @Throws(Exception::class)
    fun loadBytes(
        context: Context,
        source: String,
        businessId: String?,
        isVideo: Boolean,
    ): Pair<ByteArray, String?> {
        return when {
            source.startsWith("http://") || source.startsWith("https://") ->
                downloadAndRead(context, source, businessId, isVideo)

            source.startsWith("data:") -> {
                require(!isVideo) { "视频不支持 base64 source" }
                // For "data:image/png;base64,..." the comma sits at index 21, so decoding starts
                // at index 22; without a comma the whole string, prefix included, is decoded.
                val commaIndex = source.indexOf(',')
                val base64 = if (commaIndex >= 0) source.substring(commaIndex + 1) else source
                val data = Base64.decode(base64, Base64.DEFAULT)
                // The whole source is searched, so only a png media type yields png; every other
                // type, such as image/webp, is labelled jpg.
                val ext = if (source.contains("image/png")) "png" else "jpg"
                data to ext
            }

            FileUtils2.isFileUrl(source) -> {
                // Virtual paths are resolved against a business id, so a null or empty one fails
                // fast with IllegalArgumentException.
                require(!businessId.isNullOrEmpty()) {
                    "source is virtual path, but businessId is null or empty"
                }
                val realPath = VirtualPathResolver.resolvePath(context, businessId, source)
                val file = File(realPath)
                require(file.exists() && file.isFile) { "file not exists: $source" }
                // The extension comes from the resolved real path, not the virtual one, with mp4
                // or jpg as the default.
                val extension = extractExtension(realPath) ?: if (isVideo) "mp4" else "jpg"
                file.readBytes() to extension
            }

            else -> {
                val path = if (source.startsWith("file://")) {
                    Uri.parse(source).path ?: source.substring(7)
                } else {
                    source
                }
                require(FileUtils2.isExistingFile(path)) { "file not exists: $source" }
                val extension = extractExtension(path) ?: if (isVideo) "mp4" else "jpg"
                File(path).readBytes() to extension
            }
        }
    }

    /**
     * 将字节数组写入系统相册。返回 Pair<success, errMsg>。
     */
    fun saveToAlbum(
        context: Context,
        bytes: ByteArray,
        extension: String,
        isVideo: Boolean,
    ): Pair<Boolean, String?> {
        return try {
            // On Android 10 and later the MediaStore path runs without a permission check; older
            // versions need WRITE_EXTERNAL_STORAGE, and a missing grant is returned as a result
            // rather than thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveViaMediaStore(context, bytes, extension, isVideo)
            } else {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false to "PERMISSION_DENIED: WRITE_EXTERNAL_STORAGE not granted"
                }
                saveToPublicDirectory(context, bytes, extension, isVideo)
            }
            true to null
        } catch (e: Exception) {
            // Every exception, including the IllegalStateException raised inside
            // saveViaMediaStore, is passed to tLogE (skipped when its receiver is null) and turned
            // into a false result.
            val errSafe = "saveBytesToAlbum fail, error:" + e.message
            com.alibaba.ability.b_2.b?.tLogE(
                "Megability/Internal",
                "PhotoMediaHelper",
                errSafe,
            )
            false to "save to album fail: ${e.message}"
        }
    }

    private fun extractExtension(path: String): String? {
        val cleanPath = path.substringBefore('?')
        val dotIndex = cleanPath.lastIndexOf('.')
        if (dotIndex < 0 || dotIndex == cleanPath.length - 1 || dotIndex < cleanPath.lastIndexOf('/')) return null
        val ext = cleanPath.substring(dotIndex + 1)
        return if (ext.length in 1..5) ext else null
    }

    /**
     * 通过 DownloadCenter 下载 http(s) URL，同步阻塞 <= 60s。
     * 返回下载出来的临时文件字节 + 扩展名，下载文件会被删除。
     */
    @Throws(Exception::class)
    private fun downloadAndRead(
        context: Context,
        url: String,
        businessId: String?,
        isVideo: Boolean,
    ): Pair<ByteArray, String?> {
        // The MD5 of the URL names the cache file, so the same URL always maps to the same file
        // name; a null hash aborts the load.
        val urlMd5 = UrlMd5Hasher.md5(url)
            ?: throw IllegalStateException("compute url md5 failed")

        val extension = extractExtension(url) ?: if (isVideo) "mp4" else "jpg"
        val fileName = "$urlMd5.$extension"
        // A null or empty businessId falls back to the bundle name "mega_photo".
        val bundleName = businessId?.takeIf { it.isNotEmpty() } ?: "mega_photo"
        val downloadDir = File(context.cacheDir, "mega_photo")
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }

        val completion = CountDownLatch(1)
        // One-element arrays let DownloadResultListener hand the path or error back to this
        // thread; the count-one latch is released by whichever terminal callback runs first.
        val filePath = arrayOfNulls<String>(1)
        val errorMsg = arrayOfNulls<String>(1)
        val downloadRequest = DownloadCenter.a_2(
            url,
            urlMd5,
            bundleName,
            fileName,
            downloadDir.absolutePath,
            false,
            "DEFAULT",
            null,
            null,
            DownloadResultListener(errorMsg, completion, filePath),
        )
        DownloadCenter.b(downloadRequest)

        // Blocks the calling thread for up to 60 seconds; await returns false if no callback
        // released the latch in that time.
        val completed = completion.await(60L, TimeUnit.SECONDS)
        val resolvedFile = filePath[0]
        // A timeout is reported as such; a released latch without a usable path falls back to the
        // stored error message, or "download failed" when none was stored.
        if (!completed || resolvedFile.isNullOrEmpty()) {
            val err = if (!completed) {
                "download timeout after 60s"
            } else {
                errorMsg[0] ?: "download failed"
            }
            throw IllegalStateException(err)
        }
        val file = File(resolvedFile)
        check(file.exists() && file.isFile) { "downloaded file not readable: $url" }
        // The extension is derived from the URL again, matching the one used for the cache file
        // name above.
        val responseExt = extractExtension(url) ?: if (isVideo) "mp4" else "jpg"
        val bytes = file.readBytes()
        // The cache file is deleted once its bytes are in memory, so the whole download is held in
        // the returned array.
        file.delete()
        return bytes to responseExt
    }

    /**
     * 写入公共目录（Android 9 及以下）。
     */
    private fun saveToPublicDirectory(
        context: Context,
        bytes: ByteArray,
        extension: String,
        isVideo: Boolean,
    ) {
        val mimeType = mimeTypes[extension.lowercase()] ?: if (isVideo) "video/*" else "image/*"
        val typeDir = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val saveDir = Environment.getExternalStoragePublicDirectory(typeDir)
        if (!saveDir.exists()) {
            saveDir.mkdirs()
        }
        // A random UUID name keeps repeated saves from overwriting an earlier file in the shared
        // directory.
        val fileName = "${UUID.randomUUID()}.$extension"
        val outputFile = File(saveDir, fileName)
        FileOutputStream(outputFile).use { it.write(bytes) }

        // With a null callback the scan is only requested, not awaited, so this returns before the
        // file is indexed.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(outputFile.absolutePath),
            arrayOf(mimeType),
            null,
        )
    }

    /**
     * 写入系统相册（Android 10+ 走 MediaStore）。
     *
     * 使用 IS_PENDING 标记：insert 时置 1，写完后置 0；
     * 失败路径会删除 pending 行。
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveViaMediaStore(
        context: Context,
        bytes: ByteArray,
        extension: String,
        isVideo: Boolean,
    ) {
        val mimeType = mimeTypes[extension.lowercase()] ?: if (isVideo) "video/*" else "image/*"
        val timestamp = System.currentTimeMillis()
        // RELATIVE_PATH places the item under Pictures or Movies, and IS_PENDING set to 1 keeps
        // the row hidden from other apps until the bytes are written.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$timestamp.$extension")
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES,
            )
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val uri = if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // A null insert result becomes an exception, which saveToAlbum catches and reports as a
        // failure.
        val targetUri = context.contentResolver.insert(uri, values)
            ?: throw IllegalStateException("insert MediaStore failed")

        try {
            // use closes the stream even when the null check or the write throws, before the catch
            // below deletes the row.
            context.contentResolver.openOutputStream(targetUri).use { outputStream ->
                checkNotNull(outputStream) { "openOutputStream failed" }
                outputStream.write(bytes)
            }
            // Clearing the values makes the update change only IS_PENDING, which publishes the
            // finished item.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(targetUri, values, null, null)
        } catch (e: Exception) {
            // A failed write or publish removes the pending row; a failure of that delete is only
            // logged, so the original exception e still reaches saveToAlbum.
            try {
                context.contentResolver.delete(targetUri, null, null)
            } catch (inner: Exception) {
                val errSafe = "delete pending uri fail, error:" + inner.message
                com.alibaba.ability.b_2.b?.tLogE(
                    "Megability/Internal",
                    "PhotoMediaHelper",
                    errSafe,
                )
            }
            throw e
        }
    }
}
