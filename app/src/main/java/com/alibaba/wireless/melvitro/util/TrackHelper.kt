/*
 * Sends analytics events through DataTrack: card exposures, display-type changes, entry exposure
 * and click events, and a performance custom event. Each method builds a string argument map and
 * passes it to viewExpose, viewClick or customEvent. The display-type and entry events add
 * arg1_none_prefix "1", and the entry events also record displayType, scene and the current page
 * name.
 */
package com.alibaba.wireless.melvitro.util

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.util.PageUtil
import com.alibaba.wireless.melvitro.data.DXChatData

object TrackHelper {
    // Reports the card exposure once per data item
    fun expose(data: DXChatData) {
        if (!data.hasExposed) {
            // originType is preferred over componentType for both the event name and the default
            // spm.
            val componentType = if (data.template.originType != null) data.template.originType else data.template.componentType
            // Default spm-cnt, e.g. componentType "welcomeCard" gives "a2639b.home.welcomeCard.0".
            // Whenever trackInfo exists, its spmd value replaces this default.
            var spmCnt: String? = "a2639b.home.$componentType.0"
            val trackInfo: JSONObject? = data.data.getJSONObject("trackInfo")
            val args = HashMap<String, String?>()
            if (trackInfo != null) {
                if (!TextUtils.isEmpty(trackInfo.getString("expoData"))) {
                    args["expoData"] = trackInfo.getString("expoData")
                }
                spmCnt = trackInfo.getString("spmd")
            }
            args["spm-cnt"] = spmCnt
            DataTrack.getInstance().viewExpose("", componentType, 0, args)
            // The flag lives on the data item, so rebinding the same item does not report it
            // again.
            data.hasExposed = true
        }
    }

    fun trackChangeDisplayType(oldType: String?, newType: String) {
        // No event fires on the first display (oldType null) or when the type is unchanged.
        if (oldType != null && oldType != newType) {
            val args = HashMap<String, String>()
            args["oldType"] = oldType
            args["newType"] = newType
            args["arg1_none_prefix"] = "1"
            DataTrack.getInstance().viewClick("", "changeDisplayType", args)
        }
    }

    fun melvitroExpoTrackinfo(
        displayType: String?,
        scene: String?,
        trackInfoDo: TrackInfoDo?
    ) {
        val args = HashMap<String, String>()
        // String templating turns a null displayType into the text "null".
        args["displayType"] = "$displayType"
        if (trackInfoDo != null) {
            // Round-trips the TrackInfoDo through JSON so that each serialized property, except
            // uiTrackInfo, becomes a string argument.
            val jsonObject = JSON.parseObject(JSON.toJSONString(trackInfoDo))
            if (jsonObject != null) {
                for (key in jsonObject.keys) {
                    if (key == "uiTrackInfo") {
                        continue
                    }
                    val value = jsonObject.getString(key)
                    args[key] = value
                }
            }
            if (jsonObject.containsKey("spmd")) {
                val spmd = jsonObject.getString("spmd")
                args["spm-cnt"] = spmd
            }
        }
        // Set after the trackInfo copy, so scene, currentPage and arg1_none_prefix override
        // same-named trackInfo keys.
        if (scene != null) {
            args["scene"] = scene
        }
        val curPageName = PageUtil.getPageName()
        args["currentPage"] = curPageName
        args["arg1_none_prefix"] = "1"
        DataTrack.getInstance().viewExpose("", "ai_melvitro_entry_expose", 0, args)
    }

    fun melvitroClickTrackinfo(displayType:String?,
                              scene:String?,
                              eventName: String?, trackInfoDo: TrackInfoDo?) {
        val args = HashMap<String, String>()
        args["displayType"] = "$displayType"
        if (trackInfoDo != null) {
            val spmcnt = trackInfoDo.spmd
            args["spm-cnt"] = spmcnt

            // putAll runs after spm-cnt is set, so a spm-cnt key in the event's click args
            // overrides spmd.
            val clickArgs = trackInfoDo.getClickArgs(eventName)
            if (clickArgs != null) {
                args.putAll(clickArgs)
            }
        }
        if (scene != null) {
            args["scene"] = scene
        }
        val curPageName = PageUtil.getPageName()
        args["currentPage"] = curPageName
        args["arg1_none_prefix"] = "1"
        DataTrack.getInstance().viewClick("", "ai_melvitro_entry_click", args)
    }

    /**
     * Durations are sent as decimal strings; their unit is whatever the caller measured.
     */
    fun sopPerformanceTrack(sopName: String, firstReceiveDuration: Long, requestFinishDuration: Long) {
        val args = HashMap<String, String>()
        args["sopName"] = sopName
        args["MelviTroFirstReceiveDuration"] = "$firstReceiveDuration"
        args["MelviTroRequestFinishDuration"] = "$requestFinishDuration"
        DataTrack.getInstance().customEvent("", "ai_melvitro_performance_report",args)
    }

}
