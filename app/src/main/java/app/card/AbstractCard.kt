/*
 * Builds diagnostic "cards" that a subclass dumps to a file, then zips and uploads with a small
 * JSON summary. uploadCard first asks supportSystemReason, then calls the subclass's dumpToFile
 * for a path. It builds the summary from cardName and the stored extras, stores that summary in
 * the caller's map under "content", and hands both to uploadFile. uploadFile sends results to a
 * proxy listener, or to the card itself, whose default callbacks only log. init must run once
 * before use, and it calls onInit only for cards that support it. Cards compare equal by cardName
 * alone.
 */
package app.card

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.twist.TwistedFate
import com.alibaba.wireless.twist.core.UploadListener
import com.taobao.tao.log.TLogUtils
import com.taobao.tao.log.upload.FileUploadManager
import java.io.File
import java.util.Objects
import app.proxy.TFProxyFactory
import com.alibaba.wireless.twist.core.UploadHelper
import twist.TwistLog
import twist.card.UploadListenerAdapter

abstract class AbstractCard : UploadListener {
    protected abstract val cardName: String
    /**
     * Source of the recordId and reason values in buildContent; buildContent never reads the map
     * passed to uploadCard.
     */
    internal var extras: Map<String, String>? = null
    /**
     * Keeps onInit to a single call per instance.
     */
    protected var initialized: Boolean = false

    open fun uploadCard(extras: LinkedHashMap<String, String>?) {
        if (supportSystemReason()) {
            val file = dumpToFile(extras)
            val content = buildContent()
            // A non-null caller map gets the summary under "content" so uploadFile can forward it;
            // the logged text is the summary either way.
            val logContent = if (extras == null) content else {
                extras.put("content", content)
                content
            }
            // A null or missing path is not checked here; uploadFile reports it through onFailed.
            uploadFile(file, extras)
            TwistLog.info("TFAbsCard", logContent)
        } else {
            TwistLog.warn("TFAbsCard", "Unsupported Twisted Fate card $cardName dump and upload")
        }
    }

    protected abstract fun dumpToFile(extras: LinkedHashMap<String, String>?): String?
    protected open fun supportSystemReason(): Boolean = true

    protected open fun onInit(context: Context?) {
    }

    fun getExtras(): Map<String, String>? {
        return extras
    }

    /**
     * Keys whose extras entry is missing get null, as do both keys when extras itself is null.
     */
    fun buildContent(): String {
        val jo = JSONObject()
        jo["card"] = cardName
        jo["recordId"] = extras?.get("recordId")
        jo["reason"] = extras?.get("reason")
        return jo.toJSONString()
    }

    /**
     * A null context is only logged, so onInit still runs and receives null.
     */
    fun init(context: Context?) {
        if (context == null) {
            TwistLog.error(
                "TFAbsCard",
                "Twisted Fate Init card: $cardName context is null! Please run TwistedFate.initTF() first!"
            )
        }
        // Cards that return false from supportSystemReason stay uninitialized, so a later call
        // tries again.
        if (!initialized && supportSystemReason()) {
            onInit(context)
            initialized = true
            TwistLog.info(
                "TFAbsCard",
                "Twisted Fate init card: $cardName"
            )
        }
    }

    /**
     * Two distinct instances with the same cardName are equal, matching hashCode, so collections
     * keep one card per name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractCard) return false
        return cardName == other.cardName
    }

    override fun hashCode(): Int {
        return Objects.hash(cardName)
    }

    fun uploadFile(absoluteFilePath: String?, extras: Map<String, String>?) {
        val content: String? = extras?.get("content")
        var listener: UploadListener = this
        try {
            // The proxy is built for the superclass of the runtime class; a failure, including a
            // failed cast, leaves the card as its own listener.
            javaClass.superclass?.let { clazz ->
                listener = TFProxyFactory.getProxy(clazz, this, cardName) as UploadListener
            }
        } catch (e: Exception) {
            // without a usable proxy the card itself receives the upload callbacks
            listener = this
        }

        // Null and empty paths both end here with onFailed and no upload.
        if (TextUtils.isEmpty(absoluteFilePath)) {
            listener.onFailed("upload file null")
            return
        } else {
            val file = File(absoluteFilePath!!)
            if (!file.exists()) {
                listener.onFailed("upload file not exist")
                return
            } else {
                // zip replaces origin file
                val zipFile = File("$absoluteFilePath.zip")
                // For example, "/d/dump.txt" is zipped to "/d/dump.txt.zip"; the raw file is
                // uploaded if zipping fails or the zip is absent.
                val toUpload = if (TLogUtils.zipFile(
                        listOf<File>(file),
                        zipFile
                    ) && zipFile.exists()
                ) {
                    zipFile
                } else {
                    file
                }
                // Debug builds never upload and report onCanceled with the file that would have
                // been sent.
                if (TwistedFate.isDebug()) {
                    listener.onCanceled("debug下不上传tlog，节约资源，即将上传的文件：$toUpload")
                } else {
                    // Upload metadata carries only the summary and stays empty when extras had no
                    // "content".
                    val map = HashMap<String, String>(1)
                    if (content != null) {
                        map["content"] = content
                    }
                    FileUploadManager.uploadUDFFile(
                        arrayListOf(toUpload.absolutePath),
                        UploadHelper.sTLogBizType, UploadHelper.sTLogBizCode, map,
                        UploadListenerAdapter(listener), 7
                    )
                }
            }
        }
    }

    override fun onSucceed(filePath: String?) {
        TwistLog.log("$cardName card upload success: $filePath")
    }

    override fun onFailed(message: String?) {
        TwistLog.error("TFAbsCard", "$cardName card upload fail: $message")
    }

    override fun onCanceled(message: String?) {
        TwistLog.info("TFAbsCard", "$cardName card upload cancel: $message")
    }
}
