/*
 * Requests board metrics over a network API, turns the returned "showData" entries into a styled
 * multi-line label, and hands that label to a caller-supplied callback. fetchData packs trackInfo
 * and the target and crowd ids from DataBoardManager into one JSON params string and sends it
 * asynchronously. On success it passes the response data to updateUI. updateUI builds the text,
 * reuses a single TextView across calls, gives it a rounded background colored by the first entry,
 * and attaches a click that opens a bottom popup page carrying the same ids and labels.
 */
package com.alibaba.wireless.roc.debug

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.DensityUtil2
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import logging.GlobalFlags
import service.ServiceLocator

class DataBoardView(context: Context) : FrameLayout(context) {

    /**
     * Created on the first non-empty update and reused afterwards, so later updates restyle the
     * same view instead of adding new ones.
     */
    var debugView: TextView? = null
    /**
     * Holds the last non-empty payload given to updateUI; null or empty payloads leave it
     * unchanged.
     */
    var data: JSONObject? = null
    /**
     * Sent whole as the "trackInfo" request param, and its "arg1" value is copied into the popup
     * link.
     */
    var trackInfo: JSONObject? = null
    init {
        // Set layout parameters
        this.layoutParams = ViewGroup.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
    }

    fun fetchData(callback: DataBoardManager.DataCallback?) {
        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.alibaba.cbu.faas.tpp.wcd.entrance"
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_ECODE = false
        mtopApi.NEED_SESSION = false
        mtopApi.put("group", "MMGA")
        mtopApi.put("serviceName", "appdataService")
        val params = JSONObject()
        params["trackInfo"] = trackInfo
        // Missing target or crowd ids are sent as empty strings, so the params JSON always holds
        // both keys.
        params["target"] = DataBoardManager.targetId ?: ""
        params["crowd"] = DataBoardManager.crowdId ?: ""
        // The nested params object is serialized and sent as a single string value.
        mtopApi.put("params", params.toString())
        val request = NetRequest(
            mtopApi,
            POJOResponse::class.java
        )
        val connector = ServiceLocator.get(NetService::class.java)
        connector.asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                // Only a result that succeeded at both transport and API level reaches updateUI;
                // for any other result, including null, the callback is never called.
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    val response =
                        netResult.getData() as POJOResponse
                    updateUI(response.data, callback)
                }
            }

            override fun onProgress(type: String?, i: Int, i1: Int) {
            }
        })
    }

    fun updateUI(data: JSONObject?, callback: DataBoardManager.DataCallback?) {
        // Update UI based on the fetched data
        if (data != null && !data.isEmpty()) {
            this.data = data
        }

        // Text is built from the argument, not from the stored data field.
        val showData = data?.getJSONArray("showData");
        if(!showData.isNullOrEmpty()){
            val firstData = showData[0] as JSONObject;
            val sb = StringBuilder();
            // Each entry puts "displayName" directly before "value" on one line; for example,
            // {displayName:"UV ", value:"120"} gives "UV 120\n".
            for (obj in showData) {
                val jsonObject = obj as JSONObject
                sb.append(jsonObject.getString("displayName"))
                    .append(jsonObject.getString("value"))
                    .append("\n")
                if (jsonObject.containsKey("comparedValue")) {
                    // comparedValue is appended on its own line after the entry's value.
                    sb.append(jsonObject.getString("comparedValue"))
                        .append("\n")
                }
            }

            if(debugView == null) {
                debugView = TextView(context);
            }
            debugView?.setId(R.id.divine_roc_data_board_view)
            debugView?.text = sb.toString()
            // With two visible lines, an entry with a comparedValue fills the view by itself,
            // because that value takes the second line.
            debugView?.maxLines = 2
            debugView?.textSize = 13f
            // 创建一个 GradientDrawable
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            // 设置圆角半径
            gradientDrawable.cornerRadius = DensityUtil2.dp2px(4f).toFloat()
            // 设置背景颜色
            gradientDrawable.setColor(Color.parseColor(firstData.getString("color")))

            // 应用到 TextView
            debugView?.background = gradientDrawable

            val padding = DensityUtil2.dp2px(6f)
            debugView?.setPadding(padding, padding, padding, padding)
            debugView?.setTextColor(Color.WHITE)


            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            // Gravity takes effect when the callback places the view in a FrameLayout parent.
            layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            debugView?.setLayoutParams(layoutParams)
            if(callback != null) {
                callback.update(debugView!!)
            }

            // Query values here are encoded, and null ids or texts become empty values.
            val builder = "https://" +
                    (if (GlobalFlags.isDebugMode()) "pre-" else "") + "air.marketplace.example/kapp/market-app-front/page-flow-trend/home?cornerRadius=20x20x0x0" +
                    "&crowdText="+encodeQueryValue(DataBoardManager.crowdText) +
                    "&crowdId="+encodeQueryValue(DataBoardManager.crowdId) +
                    "&targetText="+encodeQueryValue(DataBoardManager.targetText) +
                    "&targetId="+encodeQueryValue(DataBoardManager.targetId) +
                    "&arg1="+encodeQueryValue(trackInfo?.getString("arg1"))

            // The inner URL, whose values are already encoded, is encoded again as contentUrl; for
            // example, a space in crowdText becomes "+" and then "%2B".
            val url = "http://popups.m.marketplace.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true" +
                    "&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&ytContentColor=FFFFFF&widthRatio=1&heightRatio=0.8&contentUrl=" +
                    URLEncoder.encode(builder, StandardCharsets.UTF_8.toString())
            // The link is fixed when this update runs, so later changes to the DataBoardManager
            // values show up only after the next update.
            debugView?.setOnClickListener { Navn.from().to(Uri.parse(url)) }
        }

    }

    /**
     * Null becomes an empty value; form encoding turns "a b&c" into "a+b%26c".
     */
    private fun encodeQueryValue(value: Any?): String =
        URLEncoder.encode(value?.toString() ?: "", StandardCharsets.UTF_8.toString())

}
