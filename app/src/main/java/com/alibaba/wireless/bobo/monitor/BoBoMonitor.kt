/*
 * Sends BoBo UI tracking events to DataTrack. Exposure reports the expoData string from the track
 * info. The click, auto-dismiss and close methods each read uiTrackInfo.<action>.args, copy every
 * arg into a string map and report it as a view click. Click and auto-dismiss can merge caller
 * extras into that map, and no event is sent when the args object is missing.
 */
package com.alibaba.wireless.bobo.monitor

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.config.Config
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.ut.DataTrack
import java.util.HashMap

object BoBoMonitor {
	fun boboViewExpose(viewName: String, trackInfo: JSONObject?) {
		val trackParams = HashMap<String, String>()
		// optString yields "" when trackInfo is null or lacks the key, so expoData is always put
		// into the params, possibly empty.
		val expoData = trackInfo.optString("expoData")
		trackParams["expoData"] = expoData

		DataTrack.getInstance().viewExpose(
			Config.MODULE_NAME,
			viewName,
			0,
			trackParams
		)
	}

	fun boboUIAutoDismiss(
		viewName: String,
		trackInfo: JSONObject?,
		extras: HashMap<String, String>? = null
	) {
		val uiTrackInfo = trackInfo?.getJSONObject("uiTrackInfo")
		val args = uiTrackInfo?.getJSONObject("autoDismiss")?.getJSONObject("args")
		if (args != null) {
			val eventDataMap = HashMap<String, String>()

			for (key in args.keys) {
				// Each value is stringified; a null value becomes the text "null".
				eventDataMap[key] = args[key].toString()
			}
			// Extras are merged after the args, so an extra with the same key replaces the arg
			// value.
			if (extras != null) {
				eventDataMap.putAll(extras)
			}

			DataTrack.getInstance().viewClick(
				Config.MODULE_NAME,
				viewName,
				eventDataMap
			)
		}
	}

	fun boboUIClick(
		viewName: String,
		trackInfo: JSONObject?,
		extras: HashMap<String, String>? = null
	) {
		val uiTrackInfo = trackInfo?.getJSONObject("uiTrackInfo")
		val args = uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")
		if (args != null) {
			val eventDataMap = HashMap<String, String>()

			for (key in args.keys) {
				eventDataMap[key] = args[key].toString()
			}
			if (extras != null) {
				eventDataMap.putAll(extras)
			}

			DataTrack.getInstance().viewClick(
				Config.MODULE_NAME,
				viewName,
				eventDataMap
			)
		}
	}

	fun boboUIClose(viewName: String, trackInfo: JSONObject?) {
		val uiTrackInfo = trackInfo?.getJSONObject("uiTrackInfo")
		val args = uiTrackInfo?.getJSONObject("close")?.getJSONObject("args")
		if (args != null) {
			val eventDataMap = HashMap<String, String>()

			for (key in args.keys) {
				eventDataMap[key] = args[key].toString()
			}

			DataTrack.getInstance().viewClick(
				Config.MODULE_NAME,
				viewName,
				eventDataMap
			)
		}
	}
}
