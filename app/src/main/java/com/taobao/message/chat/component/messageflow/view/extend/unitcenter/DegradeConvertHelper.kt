/*
 * Decides from remote config whether a URL should be swallowed and replaced by a toast, and maps a
 * message type to fallback text. checkInterceptByUrl looks up an entry by the URL's host plus path
 * in an Orange-cached JSON config. msgtype2text reads the "msgtype2text" business config and
 * caches its parsed form in object-level fields shared by every caller; it parses again only when
 * the config text changes. The MessageVO overload first tries the plain type. For custom messages
 * (type 109) it then falls back to a "109.<subtype>" key.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody
import com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.config.OrangeConfigCacheUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

object DegradeConvertHelper {
    const val MSGTYPE2TEXT = "msgtype2text"
    private const val DEFAULT_CONFIG = "{}"
    const val TAG = "cbq@degrade"
    /**
     * Parsed form of the last config that parsed without error; it stays null until one does, and
     * until then every lookup returns null.
     */
    private var msgtype2textObject: JSONObject? = null
    /**
     * Length of the last parsed msgtype2text config string. It starts at -1 so the first call
     * always parses. A new config with the same length but different text is also re-parsed.
     */
    private var length: Int? = -1
    /**
     * Last config text seen; comparing against it catches a changed config whose length stayed the
     * same.
     */
    private var lastConfig: String? = null


    /**
     * @param mContext
     * @param url 会话列表icon等url，判断是否需要仅进行降级toast而不发出url
     * @return true 需要拦截了
     */
    fun checkInterceptByUrl(mContext: Context?, url: String, configKey: String?): Boolean {
        // Any throwable is logged and the method returns false. This includes a null configKey
        // (the !! below) and a null cached config.
        try {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            val uri = Uri.parse(url)
            //host+path 拼成mapkey
            val mapKey = uri.host + uri.path
            //orange获取降级配置
            val bundleConfigVersion: String = Env.getDefaultConfig(configKey!!, DEFAULT_CONFIG)
            val mapConfig: JSONObject =
                OrangeConfigCacheUtil.getCachedJSONConfig(configKey, bundleConfigVersion)!!
            val jsonObject = mapConfig.getJSONObject(mapKey)
            if (jsonObject != null) {
                //queryContents
                val queryContentsObject = jsonObject.getJSONArray("queryContents")
                // With no queryContents array, every URL under the key matches. Otherwise the URL
                // must have a query containing every listed substring: ["id=1","t=2"] matches
                // "id=1&t=2" but not "id=1" or a URL without a query. An empty array matches any
                // non-null query.
                var canIngore = false
                if (queryContentsObject == null) {
                    canIngore = true
                } else {
                    val query = uri.query
                    if (query != null) {
                        canIngore = true
                        for (i in 0 until queryContentsObject.size) {
                            val queryContent: String = queryContentsObject.getString(i)
                            if (!query.contains(queryContent)) {
                                canIngore = false
                                break
                            }
                        }
                    }
                }
                if (canIngore) {
                    //toast降级文案
                    val toast = jsonObject.getString("toast")
                    // A matching entry without toast text does not intercept, so the URL goes
                    // through.
                    if (!TextUtils.isEmpty(toast)) {
                        MessageLog.w(TAG, configKey + " intercepted toast for : " + url)
                        // The toast is shown through UIHandler.post instead of directly.
                        UIHandler.post { Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show() }
                        return true
                    }
                }
            }
        } catch (ex: Throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(ex))
        }
        return false
    }

    /**
     * 根据msgType获取底线文案
     */
    fun msgtype2text(msgVo: MessageVO<*>): String? {
        var result: String? = null
        val msg_type = msgVo.msgType
        // Looks up the plain type first, e.g. key "109".
        result = msgtype2text(msg_type.toString())
        //自定义消息降级没有，查看是否有subType降级
        if (result == null && msg_type == 109) {
            try {
                val msg = msgVo.originMessage as Message
                val customBody = CustomMsgBody(msg.originalData)
                val type: Int =
                    CustomMsgBodyExtUtil.getCustomMsgType(customBody)
                result = msgtype2text("109.$type")
            } catch (ex: Throwable) {
                MessageLog.e(TAG, Log.getStackTraceString(ex))
            }
        }
        return result
    }

    /**
     * 根据msgType获取底线文案
     *
     * @param msgType
     * @return 文案
     */
    fun msgtype2text(msgType: String): String? {
        // Falls back to the Env default, then to "{}", which parses to an object with no entries.
        val bundleConfigVersion = ConfigCenterManager.getBusinessConfig(
            "msgtype2text",
            Env.getDefaultConfig("msgtype_2_text", DEFAULT_CONFIG)
        )
        // A failed parse keeps the previous object but still records the new length, so that bad
        // config is not retried until its text changes.
        if (length == null || length != bundleConfigVersion.length || bundleConfigVersion != lastConfig) {
            try {
                msgtype2textObject = JSON.parseObject(bundleConfigVersion)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            length = bundleConfigVersion.length
            lastConfig = bundleConfigVersion
        }
        // Null when nothing has been parsed yet or the key is absent.
        return msgtype2textObject?.getString(msgType)
    }
}
