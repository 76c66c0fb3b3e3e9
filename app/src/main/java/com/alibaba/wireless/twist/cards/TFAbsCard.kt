/*
 * Base for a dumpable card: a subclass supplies name() and dump(), and may override condition()
 * and setup(). initSelf runs setup at most once per card and only when condition() holds; isInit
 * records that it has run. dumpAndUpload dumps the data, builds a JSON reason from the stored
 * params and hands both to upload. The upload reports back through this card's own UploadListener
 * callbacks. Equality and hashing use only name().
 */
package com.alibaba.wireless.twist.cards

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.twist.core.TFLog
import com.alibaba.wireless.twist.core.UploadHelper
import com.alibaba.wireless.twist.core.UploadListener
import java.util.Objects

abstract class TFAbsCard: UploadListener {
    //待上传的数据信息
    private var params: Map<String, String>? = null

    //是否已初始化
    private var isInit = false

    fun getParams() = params

    internal fun setParams(params: Map<String, String>?) {
        this.params = params
    }

    abstract fun name(): String

    /**
     * 初始化自己，只在满足条件时初始化一次
     */
    fun initSelf(context: Context?) {
        // Only logs; execution continues and setup may still receive the null context.
        if (context == null) {
            TFLog.e("TFAbsCard", "Twisted Fate Init card: " + name() + " context is null! Please run TwistedFate.initTF() first!")
        }
        // isInit is set only after setup returns, so a throwing setup or a false condition leaves
        // the card uninitialised and a later call can try again.
        if (!isInit && condition()) {
            setup(context)
            isInit = true
            TFLog.d("TFAbsCard", "Twisted Fate init card: " + name())
        }
    }

    protected open fun setup(context: Context?) {}
    protected open fun condition(): Boolean {
        return true
    }

    /**
     * dump 并上传
     */
    open fun dumpAndUpload(params: MutableMap<String, String>?) {
        if (condition()) {
            val content = dump(params)
            val reason = getReason()
            // The reason JSON goes into the caller's map under "content", which upload reads as
            // the description; with a null map no description is sent.
            params?.put("content", reason)
            upload(content, params)
            TFLog.d("TFAbsCard", reason)
        } else {
            TFLog.w("TFAbsCard", "Unsupported Twisted Fate card " + name() + " dump and upload")
        }
    }

    open fun getReason(): String {
        val content = JSONObject()
        content["card"] = name()
        // Reads the params stored by setParams, not the map passed to dumpAndUpload; missing keys
        // become null entries in the JSON.
        content["recordId"] = params?.get("recordId")
        content["reason"] = params?.get("reason")
        return content.toJSONString()
    }

    /**
     * 真正dump的方法
     */
    abstract fun dump(params: Map<String, String>?): String

    /**
     * 上传
     */
    protected open fun upload(file: String?, extra: Map<String, String>?) {
        UploadHelper.uploadFileByTlog(file, extra?.get("content"), listener = this)
    }

    /**
     * Equality by name() alone, matching hashCode, so a HashSet keeps at most one card per name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is TFAbsCard) {
            return this.name() == other.name()
        }
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(this.name())
    }

    override fun onSucceed(string: String?) {
        TFLog.i("TFAbsCard", name() + " card upload success: " + string)
    }

    override fun onFailed(string: String?) {
        TFLog.e("TFAbsCard", name() + " card upload fail: " + string)
    }

    override fun onCanceled(string: String?) {
        TFLog.d("TFAbsCard", name() + " card upload cancel: " + string)
    }
}
