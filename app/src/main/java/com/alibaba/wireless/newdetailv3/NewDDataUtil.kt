/*
 * Prefetches a detail-page request and, once its response JSON is posted, builds a preview of that
 * page off the calling thread. requestNewDetail copies a NewDetailMainPageRequest's API settings
 * and params into a PFMtopConfig and hands it to PagePrefetchManager. postCacheData runs
 * prerenderGuessData on TaskExecutor2. That method reads the uiList cards into a NewDDataModel,
 * fills a region-specific asset template with its values, stores the result per url in dataCache
 * and pre-renders the first item component. The extension helpers turn fastjson lookup exceptions
 * into null so the parsing can chain safe calls.
 */
package com.alibaba.wireless.newdetailv3

import android.text.TextUtils
import android.util.LruCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newdetailv3.repo.NewDetailMainPageRequest
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IoUtils
import app.locale.GlobalLocaleConfig
import app.prefetch.PagePrefetchManager
import logging.AppLog
import logging.TaskExecutor2
import tracing.DetailTracker

object NewDDataUtil {

    /**
     * Capacity is one entry, so caching a second url evicts the first; the entry is written from
     * the background task, so a reader may find nothing yet.
     */
    val dataCache = LruCache<String, JSONObject>(1)

    fun requestNewDetail(url: String) {
        val request = NewDetailMainPageRequest()
        request.url = url
        request.isGray = AppDebugFlags.taobaoDebug

        val config = PFMtopConfig()
        config.api = request.API_NAME
        config.version = request.VERSION
        config.setNeedEcode(request.NEED_ECODE)
        config.setNeedSession(request.NEED_SESSION)
        val params = JSONObject()
        params["url"] = request.url
        params["isGray"] = request.isGray
        config.apiParams = params
        config.whiteListParams = listOf("filterOfferIds", "isGray")
        PagePrefetchManager.getInstance().prefetch(config,null,true)
    }

    fun postCacheData(data: JSONObject, url: String) {
        // The work runs asynchronously between the tracker's begin and end calls, so this method
        // returns before any parsing or caching has happened.
        TaskExecutor2.execute {
            DetailTracker.tracker.begin()
            prerenderGuessData(data, url)
            DetailTracker.tracker.end()
        }
    }

    /**
     * Any exception from the lookup, such as a value that cannot be read as an object, becomes
     * null instead of propagating.
     */
    fun JSONObject.getJsonObject(key: String): JSONObject? {
        return try {
            getJSONObject(key)
        } catch (_: Exception) {
            null
        }
    }

    fun JSONObject.getJsonArray(key: String): JSONArray? {
        return try {
            getJSONArray(key)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * fastjson quotes and escapes the string, then the outer quotes are cut off, so a"b becomes
     * a\"b, ready to sit inside an existing JSON string literal.
     */
    private fun jsonEscape(value: String): String {
        val quoted = JSON.toJSONString(value)
        return quoted.substring(1, quoted.length - 1)
    }

    fun JSONArray.getJsonObjectAt(index: Int): JSONObject? {
        return try {
            getJSONObject(index)
        } catch (_: Exception) {
            null
        }
    }

    private fun prerenderGuessData(dataJson: JSONObject, url: String) {
        val data = run {
            // Without a uiList array, run yields null and the method returns at once, so nothing
            // is cached or pre-rendered.
            val uiList = dataJson.getJsonArray("uiList") ?: return@run null
            val tags = mutableListOf<SellingTag>()
            var mainImageUrl = ""
            var aspectRatio = ""
            var title = ""
            var iconUrl = ""
            var frontPrice = ""
            var behindPrice = ""
            var priceUnit = ""
            (0 until uiList.size).forEach { index ->
                val data = uiList.getJsonObjectAt(index) ?: return@forEach
                val type = data.getString("type")
                val valueList = data.getJsonArray("valueList") ?: return@forEach
                when (type) {
                    "mainPicCard" -> {
                        val uiData = valueList.getJsonObjectAt(0)?.getJsonObject("value")
                        mainImageUrl = uiData?.getString("offerImgUrl") ?: ""
                        val aspectRatioNumberStr = uiData?.getString("ratio")
                        // Only the exact text "0.75" maps to 3:4, and anything else, including a
                        // missing ratio, gives 1:1; if no mainPicCard appears, aspectRatio stays
                        // empty rather than taking the model's default.
                        aspectRatio = if (TextUtils.equals("0.75", aspectRatioNumberStr)) {
                            "3:4"
                        } else {
                            "1:1"
                        }
                    }

                    "iconTitleCard" -> {
                        val uiData = valueList.getJsonObjectAt(0)?.getJsonObject("value")
                        title = uiData?.getString("title") ?: ""
                        val iconList = uiData?.getJsonArray("icon")
                        // Only the first icon's url is used.
                        if (iconList != null && iconList.isNotEmpty()) {
                            iconUrl = iconList.getJsonObjectAt(0)?.getString("iconUrl") ?: ""
                        }
                    }

                    "priceSaleAmountCard" -> {
                        val uiData = valueList.getJsonObjectAt(0)?.getJsonObject("value")
                        frontPrice = uiData?.getString("frontPriceStr") ?: ""
                        behindPrice = uiData?.getString("behindPriceStr") ?: ""
                        priceUnit = uiData?.getString("priceUnitStr") ?: ""
                    }

                    "supperCard" -> {
                        (0 until valueList.size).forEach { tagIndex ->
                            valueList.getJsonObjectAt(tagIndex)?.let { tag ->
                                if (tag.getString("componentType") == "singleText") {
                                    val tagText = tag.getString("value") ?: ""
                                    // Red is used when uiStyle or textColor is missing; tags with
                                    // empty text are dropped, and singleText tags from every
                                    // supperCard accumulate in order.
                                    val textColor = tag.getJsonObject("uiStyle")?.getString("textColor") ?: "#FF0000"
                                    if (tagText.isNotEmpty()) {
                                        tags.add(SellingTag(text = tagText, textColor = textColor))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // offerId and companyName are not passed here, so they keep their empty defaults and
            // their placeholders are replaced with empty text.
            NewDDataModel(mainImageUrl, aspectRatio, title, iconUrl, frontPrice, behindPrice, priceUnit, tags)
        } ?: return

        var templateJson: JSONObject? = null
        val regionCode = GlobalLocaleConfig.getRegionCode()
        var templateFileName = "newDTemplate.json"
        // An empty region code falls back to the domestic template, the same as CN.
        if (regionCode.isNotEmpty() && "CN" != regionCode) {
            // 海外模板.
            templateFileName = "newDOverseaTemplate.json"
        }
        try {
            templateJson = JSON.parseObject(
                IoUtils.readStreamToString(
                    AppUtil.getApplication().getAssets().open(templateFileName)
                )
            )
        } catch (e: Exception) {
            // On a read or parse failure templateJson stays null, so modifyData is null below and
            // nothing is cached.
            AppLog.errorThrowable("NewDDataUtil", "loadTemplate error", e)
        }

        // Placeholders are replaced in the serialized template text; with frontPrice "12" and
        // behindPrice "50", integerPart is "12.", decimalPart "50" and curPrice "12.50", while an
        // empty behindPrice leaves integerPart "12." but curPrice empty.
        val modifyData = templateJson?.let {
            // Each tag becomes a singleText object carrying its text, textSize and textColor.
            val tagsJsonArray = JSONArray().apply {
                data.sellingTags.forEach {
                    add(JSONObject().apply {
                        put("componentType", "singleText")
                        put("text", it.text)
                        put(
                            "style", JSONObject().apply {
                                put("textSize", it.textSize)
                                put("textColor", it.textColor)
                            }
                        )
                    })
                }
            }
            // Values are escaped as JSON string content before being spliced into the serialized
            // JSON text.
            val dataString = it.toJSONString()
                .replace("\${mainImageUrl}", jsonEscape(data.mainImageUrl))
                .replace("\${title}", jsonEscape(data.title))
                .replace("\${iconUrl}", jsonEscape(data.iconUrl))
                .replace("\${integerPart}", jsonEscape(data.frontPrice.takeIf { it.isNotEmpty() }?.let { "${data.frontPrice}." } ?: ""))
                .replace("\${decimalPart}", jsonEscape(data.behindPrice))
                .replace("\${curPrice}", jsonEscape(data.frontPrice.takeIf { it.isNotEmpty() && data.behindPrice.isNotEmpty() }?.let { "${data.frontPrice}.${data.behindPrice}" } ?: ""))
                .replace("\${priceUnit}", jsonEscape(data.priceUnit))
                .replace("\${offerId}", jsonEscape(data.offerId))
                .replace("\${companyName}", jsonEscape(data.companyName))
                .replace("\${aspectRatio}", jsonEscape(data.aspectRatio))

            // The placeholder is matched with its surrounding quotes so that the raw array text
            // replaces a whole string value and parses as a real JSON array.
            JSON.parseObject(dataString.replace("\"\${sellingTags}\"", tagsJsonArray.toJSONString()))
        }

        modifyData?.let {
            // Serializing and reparsing stores a separate copy, so the cached object does not
            // share structure with modifyData.
            dataCache.put(url, JSON.parseObject(it.toJSONString()))
            // Only the first element of items, and only if it is a JSON object, is converted;
            // pre-rendering also requires the Component to report isAvailable.
            val itemComponent = it.getJsonArray("items")?.getOrNull(0) as? JSONObject

            val firstItemComponent = itemComponent?.toJavaObject(Component::class.java)
            if (firstItemComponent != null && firstItemComponent.isAvailable) {
                AppLog.logDebug("NewDDataUtil", "prerender: firstItemComponent ${firstItemComponent.template?.componentType}")

                NewDetailComponents.getContext().preRender.preRender(AppUtil.getApplication(), firstItemComponent)
            }
        }
    }
}
