/*
 * Holds tracking shared by rotating-card subclasses. clickTrack sends a p4p click built from
 * backupSourceData plus a custom click event carrying clickArgs, which subclasses fill during
 * rendering. onceExpose sends an index exposure at most once per instance.
 */
package com.alibaba.wireless.newsearch.result.pzcy

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexCommonCard
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.ut.DataTrack

open class Pzcy3DRotateCard(context: Context) :
    NativeComplexCommonCard<NativeComplexCommonCard.CommonCardData>(context) {

    /**
     * Set by the first onceExpose and never reset here, so later calls with other indexes send
     * nothing.
     */
    private var exposeFlag = false
    var clickArgs: Map<String, String> = mapOf()

    fun clickTrack() {
        var clickArgs = mBindData?.getJSONObject("backupSourceData") ?: JSONObject()

        //p4p
        ClickHelper.p4pClick(clickArgs)

        //自定义埋点
        DataTrack.getInstance().viewClick("3dRotate", "3dRotate_click", this.clickArgs);
    }

    fun onceExpose(curIndex: Int) {
        if (exposeFlag) {
            return
        }
        exposeFlag = true


        DataTrack.getInstance()
            .viewExpose(
                "3dRotate",
                "3dRotate_index_expose",
                0,
                mutableMapOf("index" to curIndex.toString()),
                curIndex
            )
    }

    fun toMap(json: JSONObject?): Map<String, String> {
        var map = mutableMapOf<String, String>()

        // Every value becomes its toString text, so a nested object becomes its text and a null
        // value becomes "null"; a null json yields an empty map.
        json?.keys?.forEach {
            map.put(it, json[it].toString())
        }
        return map;
    }

}
