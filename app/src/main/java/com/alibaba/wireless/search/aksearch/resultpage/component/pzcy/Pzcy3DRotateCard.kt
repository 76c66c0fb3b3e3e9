/*
 * Base card for the rotating variants. It keeps the click tracking arguments and a
 * once-per-instance exposure flag, and offers helpers that turn a JSON object into a string map
 * and send click and exposure events. Subclasses fill clickArgs during rendering, and clickTrack
 * later sends it.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.pzcy

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexCommonCard
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexCommonCard.CommonCardData
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.ut.DataTrack

/**
 * Description : 三维旋转样式卡片
 */
open class Pzcy3DRotateCard constructor(context: Context) : NativeComplexCommonCard<CommonCardData>(context) {

    /**
     * This is set on the first onceExpose call and never reset, so a card instance reports
     * exposure once, for the index it first rendered.
     */
    private var exposeFlag: Boolean = false;
    public var clickArgs: Map<String, String> = emptyMap()

    fun toMap(jsonObject: JSONObject?): Map<String, String> {
        val resultMap = mutableMapOf<String, String>()
        if (jsonObject != null) {
            val keySet = jsonObject?.keys
            keySet?.forEach {
                // Each value is converted with toString, so a null value becomes the text null; a
                // null object gives an empty map.
                resultMap[it] = jsonObject?.get(it).toString()
            }
        }
        return resultMap
    }

    fun clickTrack() {
        val backupSourceData = mBindData?.getJSONObject("backupSourceData")
        // An empty object is passed when the bound data has no backup source.
        ClickHelper.p4pClick(backupSourceData ?: JSONObject())
        DataTrack.getInstance().viewClick("3dRotate", "3dRotate_click", clickArgs)
    }

    fun onceExpose(curIndex: Int) {
        if (exposeFlag) return
        exposeFlag = true
        DataTrack.getInstance().viewExpose("3dRotate", "3dRotate_index_expose", 0, mutableMapOf("index" to curIndex.toString()), curIndex)
    }

    companion object {
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
