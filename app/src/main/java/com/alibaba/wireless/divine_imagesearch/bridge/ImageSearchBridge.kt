/*
 * Carries messages between a Weex image-search page and the native screen through WindVane bridge
 * actions. execute sends each known action name to a private handler. Most handlers check the JSON
 * params, post a PhotoSearchEvent or FilterMessage on the default EventBus, and answer the JS
 * callback with a result map. The price radar actions read or switch PriceRadarConfig and report
 * the switch state. The only state kept between calls is lastOffsetY, so contentOffset reports
 * must arrive in scroll order for the edge events and deltas to be right.
 */
package com.alibaba.wireless.divine_imagesearch.bridge

import android.app.Activity
import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import com.alibaba.android.split.core.internal.ContextHolder
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin
import com.taobao.application.common.ApmFacade
import de.greenrobot.event.EventBus
import imagesearch.bitmap.PriceRadarConfig
import app.imagesearch.components.PhotoSearchEvent
import filter.FilterMessage
import wvutil.WVCallbackUtil
import java.math.BigDecimal

class ImageSearchBridge : BaseAliWvApiPlugin() {
	//最后一次portrait 滑动的结束位置
	private var lastOffsetY = BigDecimal(0)

	/**
	 * Returns the context itself when it is an Activity, otherwise the top activity from
	 * ApmFacade, and null when there is none; every event built here takes this value.
	 */
	private fun getActivity(context: Context): Activity? {
		var activity: Activity? = null
		if (context is Activity) {
			activity = context
		} else {
			//非Activity时取栈顶Activity
			activity = if (ApmFacade.getTopActivity() != null) {
				ApmFacade.getTopActivity()
			} else {
				null
			}
		}
		return activity
	}

	override fun execute(
		action: String?,
		params: String?,
		wvCallBackContext: WVCallBackContext?,
	): Boolean {
		// When the base plugin rejects the call, nothing is dispatched and false goes back to the
		// container.
		if (!super.execute(action, params, wvCallBackContext)) {
			return false
		}
		// Stays false for a null action or an unknown name, so the container learns that this
		// plugin did not serve it.
		var handled = false
		action?.let {
			when (action) {
				"weexToNativeRegion" -> {
					handled = true
					syncRegionWithCrop(params, wvCallBackContext);
				}

				"contentOffset" -> {
					handled = true
					syncOffsetWithCrop(params, wvCallBackContext);
				}

				"weexToNativeError" -> {
					handled = true
					syncErrorWithRequestData(wvCallBackContext);
				}

				"weexRenderFinish" -> {
					handled = true
					syncRenderFinishState(wvCallBackContext);
				}

				"pageExposeInfoExtension" -> {
					handled = true
					syncPageExposeInfoExtension(params, wvCallBackContext)
				}

				"changeTargetImage" -> {
					handled = true
					syncChangeTargetImage(params, wvCallBackContext)
				}

				"getPriceRadarStatus" -> {
					handled = true
					getPriceRadarStatus(params, wvCallBackContext)
				}

				"openPriceRadarGuide" -> {
					handled = true
					openPriceRadarGuide(params, wvCallBackContext)
				}

				"setPriceRadarStatus" -> {
					handled = true
					setPriceRadarStatus(params, wvCallBackContext)
				}

				else -> {}
			}
		}
		return handled
	}

	private fun getPriceRadarStatus(params: String?, wvCallBackContext: WVCallBackContext?) {
		// The params are not read; the reply carries the current switch state under "result".
		val status = PriceRadarConfig.isSwitchOn()
		val resultMap = HashMap<String, Any?>()
		resultMap["result"] = status
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	private fun openPriceRadarGuide(params: String?, wvCallBackContext: WVCallBackContext?) {
		// After the switch-on request, the state is read again, so the reply holds the state as
		// read back after the toggle call rather than an assumed true.
		PriceRadarConfig.toggleFloatingService(ContextHolder.getContext(), "bridge", true)
		val status = PriceRadarConfig.isSwitchOn()
		val resultMap = HashMap<String, Any?>()
		resultMap["result"] = status
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	private fun setPriceRadarStatus(params: String?, wvCallBackContext: WVCallBackContext?) {
		// Null or empty params are answered with an error, and the service is not toggled.
		if (TextUtils.isEmpty(params)) {
			wvCallBackContext?.error("param is empty")
			return
		}
		val param = params
		var paramObj: JSONObject? = null
		// A parse exception is only printed; paramObj stays null and the check below answers with
		// an error.
		try {
			paramObj = com.alibaba.fastjson.JSON.parseObject(param)
		} catch (e: java.lang.Exception) {
			e.printStackTrace();
		}

		if (paramObj == null) {
			wvCallBackContext?.error("param object is invalid")
			return
		}
		// fastjson's getBooleanValue yields false when "status" is absent, so a missing field asks
		// for the service to be switched off.
		val status = paramObj.getBooleanValue("status")
		PriceRadarConfig.toggleFloatingService(mContext, "bridge", status)

		val resultMap = HashMap<String, Any?>()
		// The reply reports success whenever the toggle was called; the switch state is not read
		// back here.
		resultMap["result"] = true
		resultMap["msg"] = "success"
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//转换目标,竖屏切换目标
	private fun syncChangeTargetImage(params: String?, wvCallBackContext: WVCallBackContext?) {
		if (TextUtils.isEmpty(params)) {
			wvCallBackContext?.error("param is empty")
			return
		}
		val param = params
		var paramObj: JSONObject? = null
		try {
			paramObj = com.alibaba.fastjson.JSON.parseObject(param)
		} catch (e: java.lang.Exception) {
			e.printStackTrace();
		}

		if (paramObj == null) {
			wvCallBackContext?.error("param object is invalid")
			return
		}
		// The parsed fields are not read; the event carries only the activity, a fixed tag and 0.
		EventBus.getDefault().post(
			PhotoSearchEvent(
				getActivity(getContext()), "WEEX_CHANGE_TARGET_IMAGE", 0
			)
		)

		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//页面曝光信息扩展
	private fun syncPageExposeInfoExtension(params: String?, wvCallBackContext: WVCallBackContext?) {
		if (TextUtils.isEmpty(params)) {
			wvCallBackContext?.error("param is empty")
			return
		}
		val param = params
		var paramObj: JSONObject? = null
		try {
			paramObj = com.alibaba.fastjson.JSON.parseObject(param)
		} catch (e: java.lang.Exception) {
			e.printStackTrace();
		}

		if (paramObj == null) {
			wvCallBackContext?.error("param object is invalid")
			return
		}
		// As with the target change, only the fixed tag and 0 are sent; the params content is just
		// checked to be valid JSON.
		EventBus.getDefault().post(
			PhotoSearchEvent(
				getActivity(getContext()), "PAGE_EXPOSE_INFO_EXTENSION", 0
			)
		)

		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//接收画布滑动了多少比例
	private fun syncOffsetWithCrop(params: String?, wvCallBackContext: WVCallBackContext?) {
		if (TextUtils.isEmpty(params)) {
			wvCallBackContext?.error("param is empty")
			return
		}
		val param = params
		var paramObj: JSONObject? = null
		try {
			paramObj = com.alibaba.fastjson.JSON.parseObject(param)
		} catch (e: java.lang.Exception) {
			e.printStackTrace();
		}

		if (paramObj == null) {
			wvCallBackContext?.error("param object is invalid")
			return
		}
		// getBigDecimal returns null when "offsetY" is absent; that case is answered through the
		// error callback.
		val offsetY: BigDecimal = paramObj.getBigDecimal("offsetY") ?: run {
			wvCallBackContext?.error("offsetY is invalid")
			return
		}
		//开始滑动到底部
		if (offsetY.toInt() == 1 && lastOffsetY.compareTo(BigDecimal(1)) < 0) {
			EventBus.getDefault().post(
				PhotoSearchEvent(
					getActivity(getContext()), "IS_SIMILAR_FLOAT_BOTTOM"
				)
			)
		} else if (offsetY.signum() == 0 && lastOffsetY.compareTo(BigDecimal(0)) > 0) {
			EventBus.getDefault().post(
				PhotoSearchEvent(
					getActivity(getContext()), "IS_SIMILAR_FLOAT_TOP"
				)
			)
		}
		val sendData = JSONObject()
		// Delta since the last report, e.g. 0.6 after 0.25 gives 0.35. It is built into sendData,
		// which the posted event carries.
		val offsetRadio = offsetY.subtract(lastOffsetY)
		sendData["offsetY"] = offsetRadio
		EventBus.getDefault().post(
			FilterMessage(
				getActivity(getContext())?.hashCode() ?: Int.MIN_VALUE, "SIMILAR_SLIDE_RADIO", sendData
			)
		)
		// Saved only after the edge checks and the delta, which both compare against the previous
		// report.
		lastOffsetY = offsetY

		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//weex 出错
	private fun syncErrorWithRequestData(wvCallBackContext: WVCallBackContext?) {
		// Takes no params; it tells native listeners about the Weex error and replies with an
		// empty map.
		EventBus.getDefault()
			.post(PhotoSearchEvent(getActivity(getContext()), "WEEX_TO_NATIVE_ERROR"))
		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//weex渲染结束
	private fun syncRenderFinishState(wvCallBackContext: WVCallBackContext?) {
		EventBus.getDefault()
			.post(PhotoSearchEvent(getActivity(getContext()), "WEEX_RENDER_FINISH"))
		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//同步选中区域
	private fun syncRegionWithCrop(params: String?, wvCallBackContext: WVCallBackContext?) {
		if (TextUtils.isEmpty(params)) {
			wvCallBackContext?.error("param is empty")
			return
		}
		val param = params
		var paramObj: JSONObject? = null
		try {
			paramObj = com.alibaba.fastjson.JSON.parseObject(param)
		} catch (e: java.lang.Exception) {
			e.printStackTrace();
		}

		if (paramObj == null) {
			wvCallBackContext?.error("param object is invalid")
			return
		}
		// When "checkedRegion" is missing or not a string the error callback is answered, so only
		// a string value gets past this line.
		var checkedRegion = paramObj.get("checkedRegion") as? String ?: run {
			wvCallBackContext?.error("checkedRegion is invalid")
			return
		}
		val sendData = JSONObject()
		// The region string is forwarded as is, without being parsed.
		sendData["checkedRegion"] = checkedRegion
		EventBus.getDefault().post(
			FilterMessage(
				getActivity(getContext())?.hashCode() ?: Int.MIN_VALUE, "WEEX_TO_NATIVE_REGION", sendData
			)
		)
		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}
}
