/*
 * Holds the media browser's configuration: nine constructor properties with defaults, plus
 * photoMax and mediaType inherited from TaopaiParams. update writes string key/value pairs onto
 * the mutable fields. It parses each value and falls back to a default on bad input, and passes
 * unknown keys to the parent's put. build returns a fresh instance that also copies the inherited
 * fields. Every method first asks InstrumentAPI whether surgeonFlag handles its id, and if so
 * returns that dispatch's result instead of running its own body.
 */
package com.alibaba.wireless.mediabrowser.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

data class MediaBrowserParams(
    val themeStr: String = "default",//黑色全局还是默认全局
    val finishButtonText: String = "发送",//发送按钮文案
    val mMaxImportVideoSize: Int = 83888680, //发起端设置 视频最大限制
    var supportEdit: Boolean = true,//是否支持裁剪
    var supportPreview: Boolean = true,//是否支持预览
    var supportOriginal: Boolean = true,//是否支持原图
    var supportEnsure: Boolean = true,//是否支持完成
    var browserMode: String = DEFAULT_MODE,//浏览模式 default(默认)
    var broadcastActionName: String = "mediaBrowserActionName"//默认Action名字
) : TaopaiParams() {

    /**
     * 构建基础配置
     */
    fun build(): MediaBrowserParams {
        // Each method here follows the same pattern: when InstrumentAPI.support accepts
        // surgeonFlag for this id, the body is skipped and surgeon$dispatch receives this plus the
        // arguments.
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "17",
                arrayOf<Any?>(this)
            ) as MediaBrowserParams
        }
        // All constructor properties, plus the inherited photoMax and mediaType, are carried over
        // into the new instance.
        return MediaBrowserParams(
            themeStr = themeStr,
            finishButtonText = finishButtonText,
            mMaxImportVideoSize = mMaxImportVideoSize,
            supportEdit = supportEdit,
            supportPreview = supportPreview,
            supportOriginal = supportOriginal,
            supportEnsure = supportEnsure,
            browserMode = browserMode,
            broadcastActionName = broadcastActionName
        ).also {
            // The inherited fields are not constructor parameters, so they are assigned
            // afterwards; a plain data-class copy() would not carry them over.
            it.photoMax = photoMax
            it.mediaType = mediaType
        }
    }

    /**
     * 动态设置参数
     */
    fun update(key: String?, value: String?) {
        if (InstrumentAPI.support(
                surgeonFlag,
                "16"
            )
        ) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf(this, key, value))
            return
        }
        // A null or empty key changes nothing and never reaches super.put.
        if (key.isNullOrEmpty()) {
            return
        }
        when (key) {
            "photoMax" -> {
                // Unparsable or null values fall back to 1, for example "5" gives 5 but "five"
                // gives 1.
                photoMax = value?.toIntOrNull() ?: 1
            }
            "mediaType" -> {//初始化类型
                mediaType = value ?: ""
            }
            "supportOriginal" -> {
                // Strict parsing accepts only exactly "true" or "false"; "TRUE", "1" or null set
                // the flag to true, and the three cases below behave the same way.
                supportOriginal = value?.toBooleanStrictOrNull() ?: true
            }
            "supportPreview" -> {
                supportPreview = value?.toBooleanStrictOrNull() ?: true
            }
            "supportEdit" -> {
                supportEdit = value?.toBooleanStrictOrNull() ?: true
            }
            "supportEnsure" -> {
                supportEnsure = value?.toBooleanStrictOrNull() ?: true
            }
            "actionName" -> {
                // An empty or null value restores the default action name rather than storing an
                // empty one.
                broadcastActionName = if (value.isNullOrEmpty()) {
                    "mediaBrowserActionName"
                } else {
                    value
                }
            }
            else -> {
                // Keys not matched above, including browserMode, are handed to the parent's put
                // unchanged.
                super.put(key, value)
            }
        }
    }

    override fun toString(): String {
        if (InstrumentAPI.support(
                surgeonFlag,
                "28"
            )
        ) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "28",
                arrayOf<Any?>(this)
            ) as String
        }
        // photoMax and mediaType do not appear in this text.
        return "MediaBrowserParams(themeStr=$themeStr, finishButtonText=$finishButtonText, mMaxImportVideoSize=$mMaxImportVideoSize, supportEdit=$supportEdit, supportPreview=$supportPreview, supportOriginal=$supportOriginal, supportEnsure=$supportEnsure, browserMode=$browserMode, broadcastActionName=$broadcastActionName)"
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(
                surgeonFlag,
                "29"
            )
        ) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "29",
                arrayOf<Any?>(this)
            ) as Int
        }
        // Hashes the same nine properties that equals compares, so equal objects hash equally;
        // each boolean adds 1 or 0 after the multiply by 31, and the inherited photoMax and
        // mediaType are left out.
        var result = themeStr.hashCode()
        result = 31 * result + finishButtonText.hashCode()
        result = 31 * result + mMaxImportVideoSize
        result = 31 * result + if (supportEdit) 1 else 0
        result = 31 * result + if (supportPreview) 1 else 0
        result = 31 * result + if (supportOriginal) 1 else 0
        result = 31 * result + if (supportEnsure) 1 else 0
        result = 31 * result + browserMode.hashCode()
        result = 31 * result + broadcastActionName.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {

        if (InstrumentAPI.support(
                surgeonFlag,
                "30"
            )
        ) {
            return surgeonFlag!!.`surgeon$dispatch`("30", arrayOf(this, other)) as Boolean
        }

        if (this === other) {
            return true
        }

        // Two instances that differ only in photoMax or mediaType still compare equal, since only
        // constructor properties are checked below.
        if (other !is MediaBrowserParams) {
            return false
        }

        if (themeStr != other.themeStr) {
            return false
        }

        if (finishButtonText != other.finishButtonText) {
            return false
        }

        if (mMaxImportVideoSize != other.mMaxImportVideoSize) {
            return false
        }

        if (supportEdit != other.supportEdit) {
            return false
        }

        if (supportPreview != other.supportPreview) {
            return false
        }

        if (supportOriginal != other.supportOriginal) {
            return false
        }

        if (supportEnsure != other.supportEnsure) {
            return false
        }

        if (browserMode != other.browserMode) {
            return false
        }

        if (broadcastActionName != other.broadcastActionName) {
            return false
        }

        return true
    }


    companion object {
        /**
         * Checked at the start of every method above; whenever InstrumentAPI.support returns false
         * for it, that method's regular body runs.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null

        @ModeValue
        const val DIRECT_SELECT_MODE = "direct"

        @ModeValue
        const val DEFAULT_MODE = "default"

        //注解控制枚举
        @Target(
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.FIELD,
            AnnotationTarget.FUNCTION,
            AnnotationTarget.EXPRESSION,
            AnnotationTarget.TYPE
        )
        /**
         * SOURCE retention keeps ModeValue out of compiled output, so it only marks which strings
         * count as a browser mode.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ModeValue
    }
}
