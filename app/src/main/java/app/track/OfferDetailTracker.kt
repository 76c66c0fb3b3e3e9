/*
 * Sends offer detail analytics through DataTrack. Every public entry point ends in sendTrack,
 * which fills in the args map and dispatches by event code: 2101 is a click, 2201 is an exposure
 * and any other code is a custom event. The JSON helpers first collect args from a context object,
 * either uiTrackInfo.<arg1>.args or utCustomMap, and then lay an optional extra JSON object over
 * them. exposedKeys is shared state: trackExposeOnce records each key per context hash code, so
 * that exposure is sent only once until clearExposure drops the context's set.
 */
package app.track

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.ut.DataTrack
import com.taobao.application.common.a_2

class OfferDetailTracker {
    companion object {
        @JvmStatic
        fun trackBackClick(context: Context?) {
            val args = HashMap<String, String>()
            // sendTrack would derive this same string from the arg1 below, since stripping the
            // prefix leaves .head.back. Because the key is already present, sendTrack keeps this
            // value.
            args["spm-cnt"] = "a262eq.8239380/24V2.head.back"
            trackClickWithArgs(context, "/1688.od_offerdetail.head.back", args)
        }

        /**
         * 点击事件无Args的简写方式
         * @param arg1 SPM的arg1
         */
        @JvmStatic
        fun trackClick(context: Context?, arg1: String) {
            trackClickWithArgs(context, arg1, null)
        }

        /**
         * 点击事件
         * @param arg1 SPM的arg1
         * @param args Map内容
         */
        @JvmStatic
        fun trackClickWithArgs(context: Context?, arg1: String, args: MutableMap<String, String>?) {
            sendTrack(context, 2101, arg1, args)
        }

        /**
         * 点击事件，读取uiTrackInfo中arg1对应的args，跳过空值
         */
        @JvmStatic
        fun trackClickFromJson(jsonObject: JSONObject, arg1: String, context: Context?) {
            val args = HashMap<String, String>()
            // If uiTrackInfo is missing, the args map stays empty and the click is still sent with
            // only arg1.
            if (jsonObject.getJSONObject("uiTrackInfo") != null) {
                // The arg1 value is used twice: it selects the entry under uiTrackInfo and it
                // names the event.
                val info: JSONObject? = jsonObject.getJSONObject("uiTrackInfo").getJSONObject(arg1)
                val infoArgs: JSONObject? = info?.getJSONObject("args")
                if (infoArgs != null) {
                    for (key in infoArgs.keys) {
                        // Null values are skipped; any other value is stored through toString, so
                        // numbers and nested objects become strings.
                        val value = infoArgs[key] ?: continue
                        args[key] = value.toString()
                    }
                }
            }
            sendTrack(context, 2101, arg1, args)
        }

        /**
         * 点击事件，读取uiTrackInfo
         * @param arg1 SPM的arg1
         * @param contextObject 解析数据的上下文
         */
        @JvmStatic
        fun trackClickWithJson(arg1: String, contextObject: JSONObject?, context: Context?) {
            val args = HashMap<String, String>()
            if (contextObject != null && contextObject.getJSONObject("uiTrackInfo") != null) {
                val info: JSONObject? =
                    contextObject.getJSONObject("uiTrackInfo").getJSONObject(arg1)
                if (info != null) {
                    val _args: JSONObject? = info.getJSONObject("args")
                    if (_args != null) {
                        for (key in _args.keys) {
                            // Null values are not filtered here; whatever getString returns for
                            // each key is stored.
                            args[key] = _args.getString(key)
                        }
                    }
                }
            }
            trackClickWithArgs(context, arg1, args)
        }

        @JvmStatic
        fun trackNullDetailData() {
            // With no context, sendTrack finds no Activity, so no detailScene or offer_id is
            // added.
            trackCustomEvent(null, "bridge_detail_data_null", null)
        }

        @JvmStatic
        fun trackCustomEvent(context: Context?, eventId: String, args: MutableMap<String, String>?) {
            sendTrack(context, 19999, eventId, args)
        }

        /**
         * 发送可直接使用的埋点内容
         * @param sendEventId 事件ID
         * @param arg1 SPM的arg1
         * @param args Map内容
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun sendTrack(
            context: Context?,
            sendEventId: Int,
            arg1: String,
            args: MutableMap<String, String>?
        ) {
            // A null map is replaced by a new one. A map passed by the caller is changed in place,
            // so the keys added below stay in the caller's map.
            val args = args ?: HashMap()
            run {
                //取出Activity，兼容baseContext为Activity的ContextWrapper
                var activity: Activity? = null
                if (context is Activity) {
                    activity = context
                } else if (context is ContextWrapper && context.baseContext is Activity) {
                    activity = context.baseContext as Activity
                }
                // Scene and offer keys are added only when the Activity implements
                // DetailContextProvider and both its detail context and its model are non-null.
                if (activity is DetailContextProvider) {
                    val detailContext = (activity as DetailContextProvider).detailContext
                    val model = detailContext?.model
                    if (detailContext != null && model != null) {
                        // A detailScene passed by the caller is kept; otherwise the model's SK
                        // string is copied when it is non-null.
                        if (!args.containsKey("detailScene") && model.getString(
                                "SK"
                            ) != null
                        ) {
                            args["detailScene"] =
                                model.getString("SK")
                        }
                        // The check tests offerId but the write goes to offer_id. So offer_id is
                        // set from offerKey unless the caller passed offerId, and it replaces any
                        // offer_id the caller supplied.
                        if (!args.containsKey("offerId")) {
                            args["offer_id"] = detailContext.offerKey
                        }
                    }
                }
                args["arg1_none_prefix"] = "1"
                // This runs after the context step, so a caller's offerId always decides offer_id.
                // The cast allows the nullable lookup result to be stored.
                if (args.containsKey("offerId")) {
                    (args as MutableMap<String, String?>)["offer_id"] = args["offerId"]
                }
                // Example: arg1 /1688.od_offerdetail.sku.buy yields spm-cnt
                // a262eq.8239380/24V2.sku.buy. An arg1 without that prefix gets no derived
                // spm-cnt.
                if (!args.containsKey("spm-cnt") && arg1.startsWith("/1688.od_offerdetail")) {
                    args["spm-cnt"] =
                        "a262eq.8239380/24V2" + arg1.replace("/1688.od_offerdetail", "")
                }
                //2101为点击，2201为曝光，其余为自定义事件
                when (sendEventId) {
                    2101 -> DataTrack.getInstance()
                        .viewClick("", arg1, args)
                    2201 -> DataTrack.getInstance()
                        .viewExpose("", arg1, 0, args)
                    else -> DataTrack.getInstance().customEvent("", arg1, args)
                }

            }
        }

        @JvmStatic
        fun trackExpose(context: Context?, page: String) {
            trackExposeWithArgs(context, page, null)
        }

        @JvmStatic
        fun trackExposeWithSpm(context: Context?, arg1: String, spmCnt: String) {
            val args = HashMap<String, String>()
            // Because spm-cnt is set up front, sendTrack does not derive one from arg1.
            args["spm-cnt"] = spmCnt
            trackExposeWithArgs(context, arg1, args)
        }

        /**
         * 曝光事件
         * @param arg1 SPM的arg1
         * @param args Map内容
         */
        @JvmStatic
        fun trackExposeWithArgs(context: Context?, arg1: String, args: MutableMap<String, String>?) {
            sendTrack(context, 2201, arg1, args)
        }

        /**
         * 读取utCustomMap和arg1，页面内只曝光一次
         */
        @JvmStatic
        fun trackExposeOnceWithJson(
            contextObject: JSONObject?,
            activity: Activity?,
            dTrackInfoObject: JSONObject?
        ) {
            if (contextObject == null) return
            val args = parseCustomMap(contextObject)
            // arg1 is always read from contextObject's arg1 field, falling back to an empty string
            // when the field is absent.
            var arg1 = ""
            if (TextUtils.isEmpty(arg1)) {
                arg1 = contextObject.getString("arg1") ?: ""
            }
            // Keys from dTrackInfoObject are written after the utCustomMap entries, so they
            // override entries with the same name.
            if (dTrackInfoObject != null) {
                for (key in dTrackInfoObject.keys) {
                    args[key] = dTrackInfoObject.getString(key)
                }
            }
            // Routing through trackExposeOnce means this exposure is sent once per context and
            // arg1.
            trackExposeOnce(activity, arg1, args)
        }

        @JvmStatic
        fun trackExposeWithJson(
            arg1: String,
            contextObject: JSONObject?,
            context: Context?,
            dTrackInfoObject: JSONObject?
        ) {
            if (contextObject == null) return
            val args = parseCustomMap(contextObject)
            var _arg1 = arg1
            // A non-empty arg1 argument takes priority over the JSON field.
            if (TextUtils.isEmpty(_arg1)) {
                _arg1 = contextObject.getString("arg1") ?: ""
            }
            if (dTrackInfoObject != null) {
                for (key in dTrackInfoObject.keys) {
                    args[key] = dTrackInfoObject.getString(key)
                }
            }
            // Unlike trackExposeOnceWithJson, this path keeps no dedup state and sends on every
            // call.
            sendTrack(context, 2201, _arg1, args)
        }

        /**
         * 一个页面唯一的exposure事件，调用clearExposure后才可再次曝光
         *
         * @param key           事件名及 SPM B位
         * @param args          埋点参数，key-value
         */
        @JvmStatic
        fun trackExposeOnce(activity: Context?, key: String, args: HashMap<String, String>?) {
            var activity = activity
            var args = args
            if (args == null) {
                args = HashMap()
            }
            // An Application context is replaced by the result of a_2.f(); if that result is null,
            // nothing is tracked.
            if (activity is Application) {
                activity = a_2.f()
            }
            if (activity == null) {
                return
            }
            // Dedup state is keyed by the context's hashCode, so any context with the same hash
            // code shares this set.
            val activityHashCode = activity.hashCode()
            var data = exposedKeys[activityHashCode]
            if (data == null) {
                data = HashSet()
                exposedKeys[activityHashCode] = data
            }
            // Example: two calls with key X for one activity send once; a different key or a
            // different activity sends again.
            if (!data.contains(key)) {
                data.add(key)
                trackExposeWithArgs(activity, key, args)
            }
        }

        @JvmStatic
        fun clearExposure(activity: Context) {
            val activityHashCode = activity.hashCode()
            // Dropping the whole set lets every key be exposed again for this context.
            exposedKeys.remove(activityHashCode)
        }

        /**
         * 解析utCustomMap
         */
        @JvmStatic
        fun parseCustomMap(contextObject: JSONObject): HashMap<String, String> {
            val args = HashMap<String, String>()
            // When utCustomMap is missing, an empty mutable map is returned, so callers can still
            // add keys.
            if (contextObject.getJSONObject("utCustomMap") == null) {
                return args
            }
            val utCustomMap: JSONObject? = contextObject.getJSONObject("utCustomMap")
            if (utCustomMap != null) {
                for (key in utCustomMap.keys) {
                    // Null entries are skipped; other values become strings through toString.
                    if (utCustomMap[key] != null) {
                        args[key] = utCustomMap[key].toString()
                    }
                }
            }
            return args
        }

        /**
         * 曝光一次记录在这个set中，清空的话调用clearExposure
         */
        @JvmField
        val exposedKeys: HashMap<Int, MutableSet<String>> = HashMap()
    }
}
