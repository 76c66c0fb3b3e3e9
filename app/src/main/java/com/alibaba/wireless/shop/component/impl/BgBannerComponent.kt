/*
 * Builds a header banner component: it inflates a layout holding a background image and an
 * OfferBannerView, and on bind it reads the "header" protocol data. From that data it sets
 * BannerSpreadState from an "experiment" object and switches ComponentFlags.enabled by whether
 * "mediaInfo" has entries. It then converts each recognized media entry into a MediaBean and hands
 * the list to the banner. onCreateView must run before onBindView or onDestroy, because the
 * lateinit views are assigned there. A private valueAt extension walks dot-separated paths through
 * fastjson objects and arrays to pull typed values.
 */
package com.alibaba.wireless.shop.component.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.banner.OfferBannerView
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.entity.FactoryLiveBean
import com.alibaba.wireless.shop.entity.FactoryOfferImageBean
import com.alibaba.wireless.shop.entity.FactoryVRBean
import com.alibaba.wireless.shop.entity.MediaBean
import com.alibaba.wireless.shop.entity.ShopProtocol
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.media.ShopMediaBean
import com.alibaba.wireless.shop.view.api.IShopView
import app.shop.component.ShopComponent
import shopstate.BannerSpreadState

class BgBannerComponent(dataReferenceKey: List<String>) : ShopComponent(dataReferenceKey) {

    /**
     * Both views are assigned only in onCreateView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bgIv: ImageView
    lateinit var banner: OfferBannerView

    class BgBannerBuilder : IComponent.Builder {
        override fun build(): ShopComponent {
            // The builder's key list, ["header"], is the same key onBindView looks up in its data
            // map.
            return BgBannerComponent(dataReferenceKey())
        }

        override fun dataReferenceKey(): List<String> {
            return listOf("header");
        }

    }

    override fun onCreateView(context: Context, iShopView: IShopView): IComponent.ViewHolder {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.component_banner, iShopView.rootContainer, false)

        bgIv = rootView.findViewById<View>(R.id.iv_shop_bg) as ImageView
        banner = rootView.findViewById<View>(R.id.banner_shop) as OfferBannerView

        return IComponent.ViewHolder(rootView, iShopView)
    }

    override fun onBindView(viewHolder: IComponent.ViewHolder, data: Map<String, Protocol>) {
        // The safe cast gives null when the key is missing or holds another Protocol type, which
        // leads to the logged early return below with the views untouched.
        val shopProtocol = data["header"] as? ShopProtocol
        val mediaData = shopProtocol?.data
        if (mediaData == null) {
            ComponentLogger.logError("componentBgBannerError", "mediaData is null")
            return
        }

        val mediaInfoArray =
            mediaData.valueAt<JSONArray>("mediaInfo") ?: JSONArray()

        // The spread status is set before the empty check below, so it is applied even when there
        // is no media to show.
        val defaultSpreadStatus =
            mediaData.valueAt<JSONObject>("experiment") ?: JSONObject()

        // fastjson's getBoolean returns null for a missing key, so the default becomes false.
        BannerSpreadState.setDefaultSpreadStatus(defaultSpreadStatus.getBoolean("defaultSpreadStatus") ?: false)

        // An empty or missing mediaInfo turns the shared flag off and ends binding without
        // changing view visibility.
        if (mediaInfoArray.isEmpty()) {
            ComponentFlags.enabled = false
            return
        } else {
            ComponentFlags.enabled = true
        }

        if (mediaInfoArray.isEmpty()) {
            ComponentLogger.logError("componentBgBannerError", "mediaInfo isEmpty")
            return
        }

        val mediaBeanList = mutableListOf<MediaBean>()
        // Entries that are not objects are logged and skipped. Unknown types, and data of the
        // wrong shape for its type, are dropped without a log.
        for (i in mediaInfoArray) {
            if (i !is JSONObject) {
                ComponentLogger.logError("componentBgBannerError", "mediaInfo format error:" + i)
                continue
            }

            // Missing fields become "". Because the target is String, a boolean or Int value is
            // turned into text, e.g. "text": 5 yields "5".
            val type = i.valueAt<String>("type") ?: ""
            val text = i.valueAt<String>("text") ?: ""
            val linkUrl = i.valueAt<String>("linkUrl") ?: ""
            val data = i.get("data")

            when (type) {
                "factoryImage" -> {
                    if (data is JSONArray) {
                        // The typed list is produced by serializing the JSONArray back to text and
                        // parsing it again as the element class.
                        val mediaBean = MediaBean(
                            type,
                            text,
                            JSON.parseArray(data.toJSONString(), String::class.java),
                            linkUrl
                        )
                        mediaBeanList.add(mediaBean)
                    }
                }

                "factoryBossShowVideo" -> {
                    if (data is JSONArray) {
                        val mediaBean = MediaBean(
                            type,
                            text,
                            JSON.parseArray(data.toJSONString(), ShopMediaBean::class.java),
                            linkUrl
                        )
                        mediaBeanList.add(mediaBean)
                    }
                }

                "live" -> {
                    if (data is JSONObject) {
                        // A "live" entry expects a single object rather than an array, and it is
                        // the only case built without linkUrl.
                        val mediaBean = MediaBean(
                            type, text,
                            JSON.parseObject(
                                data.toJSONString(),
                                FactoryLiveBean::class.java
                            )
                        )
                        mediaBeanList.add(mediaBean)
                    }
                }

                "factoryVR" -> {
                    if (data is JSONArray) {
                        val mediaBean = MediaBean(
                            type,
                            text,
                            JSON.parseArray(data.toJSONString(), FactoryVRBean::class.java),
                            linkUrl
                        )
                        mediaBeanList.add(mediaBean)
                    }
                }

                "factoryOfferImage" -> {
                    if (data is JSONArray) {
                        val mediaBean = MediaBean(
                            type,
                            text,
                            JSON.parseArray(
                                data.toJSONString(),
                                FactoryOfferImageBean::class.java
                            ),
                            linkUrl
                        )
                        mediaBeanList.add(mediaBean)
                    }
                }
            }
        }
        // The count is taken after filtering and may be zero. Both views are still made visible
        // and given the possibly empty list.
        ComponentLogger.logData("componentBgBannerData", "dataSize:" + mediaBeanList.size)
        bgIv.visibility = View.VISIBLE
        banner.visibility = View.VISIBLE
        banner.setData(mediaBeanList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is released after the base cleanup, and this depends on onCreateView having
        // assigned it.
        banner.onDestroy()
    }

    override fun type(): String {
        // This key identifies the component type and is separate from the "header" data key.
        return "bgBanner"
    }
}

/**
 * Follows a dot-separated path through JSON objects and arrays (array steps are indices).
 * For a String target, objects and arrays are returned as JSON text and booleans and
 * integers via toString(); otherwise the value must already be of the target type.
 */
private inline fun <reified T> Any?.valueAt(path: String): T? {
    var current: Any? = this
    // For example, "a.0.b" on {"a":[{"b":"x"}]} goes from object to array, through index 0 to an
    // object, and ends at "x".
    for (key in path.split(".")) {
        current = when (current) {
            is JSONObject -> current.get(key)
            is JSONArray -> {
                val index = key.toIntOrNull()
                // A non-numeric, negative or out-of-range index ends the walk with null instead of
                // throwing.
                if (index != null && index >= 0 && index < current.size) current.get(index) else return null
            }
            else -> return null
        }
    }
    // This test holds whenever T accepts a String, which includes String itself and wider types
    // such as Any or CharSequence.
    if ("" is T) {
        when (current) {
            is JSONObject, is JSONArray -> return JSON.toJSONString(current) as T
            is Boolean, is Int -> return current.toString() as T
        }
    }
    // A value of any other type gives null rather than a ClassCastException.
    return current as? T
}
