/*
 * Serves the shop variant of the image-search Weex page with four bridge actions: region sync,
 * scroll offset, error and render finish. Each handler posts shop-specific event tags on the
 * default EventBus and replies with an empty map. FilterMessage here takes the activity object
 * itself. lastOffsetY belongs to this plugin instance and drives the shop float edge events and
 * the slide deltas.
 */
package com.alibaba.wireless.divine_imagesearch.bridge

import android.app.Activity
import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin
import com.taobao.application.common.ApmFacade
import de.greenrobot.event.EventBus
import app.imagesearch.components.PhotoSearchEvent
import message.FilterMessage
import wvutil.WVCallbackUtil
import java.math.BigDecimal

class ImageSearchShopBridge : BaseAliWvApiPlugin() {

	//最后一次portrait 滑动的结束位置
	private var lastOffsetY = BigDecimal(0)

	/**
	 * Returns the Activity when the context is one, otherwise ApmFacade's top activity, which may
	 * be null.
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
		// Stops with false when the base plugin does not accept the call.
		if (!super.execute(action, params, wvCallBackContext)) {
			return false
		}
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

				else -> {}
			}
		}
		// False for every other name, including the price radar and target-image actions, which
		// this plugin does not serve.
		return handled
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
			// A parse exception is printed and swallowed, leaving paramObj null for the check
			// below.
			paramObj = com.alibaba.fastjson.JSON.parseObject(param)
		} catch (e: java.lang.Exception) {
			e.printStackTrace();
		}

		if (paramObj == null) {
			wvCallBackContext?.error("param object is invalid")
			return
		}

		// A missing "offsetY" gives null here; that case is answered through the error callback.
		val offsetY: BigDecimal = paramObj.getBigDecimal("offsetY") ?: run {
			wvCallBackContext?.error("offsetY is invalid")
			return
		}

		//开始滑动到底部
		if (offsetY.toInt() == 1 && lastOffsetY.compareTo(BigDecimal(1)) < 0) {
			EventBus.getDefault().post(
				PhotoSearchEvent(
					getActivity(getContext()), "IS_SHOP_FLOAT_BOTTOM"
				)
			)
		} else if (offsetY.signum() == 0 && lastOffsetY.compareTo(BigDecimal(0)) > 0) {
			EventBus.getDefault().post(
				PhotoSearchEvent(
					getActivity(getContext()), "IS_SHOP_FLOAT_TOP"
				)
			)
		}
		val sendData = JSONObject()
		val offsetRadio = offsetY.subtract(lastOffsetY)
		sendData["offsetY"] = offsetRadio
		// Unlike the other bridge, the offset is stored before SHOP_SLIDE_RADIO is posted; the
		// event carries the delta already computed above, so the order does not change what it receives.
		lastOffsetY = offsetY
		EventBus.getDefault().post(
			FilterMessage(
				getActivity(getContext()), "SHOP_SLIDE_RADIO", sendData
			)
		)

		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//weex 出错
	private fun syncErrorWithRequestData(wvCallBackContext: WVCallBackContext?) {
		// Takes no params and replies with an empty map once the shop error tag is posted.
		EventBus.getDefault().post(
			PhotoSearchEvent(
				getActivity(getContext()), "WEEX_TO_NATIVE_ERROR_SHOP"
			)
		)
		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}

	//weex渲染结束
	private fun syncRenderFinishState(wvCallBackContext: WVCallBackContext?) {
		EventBus.getDefault()
			.post(PhotoSearchEvent(getActivity(getContext()), "WEEX_RENDER_FINISH_SHOP"))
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
			// A parse exception is only printed; the null check that follows answers with an
			// error.
			paramObj = com.alibaba.fastjson.JSON.parseObject(param)
		} catch (e: java.lang.Exception) {
			e.printStackTrace();
		}

		if (paramObj == null) {
			wvCallBackContext?.error("param object is invalid")
			return
		}
		// When "checkedRegion" is missing or not a string the error callback is answered.
		var checkedRegion = paramObj.get("checkedRegion") as? String ?: run {
			wvCallBackContext?.error("checkedRegion is invalid")
			return
		}
		val sendData = JSONObject()
		sendData["checkedRegion"] = checkedRegion
		EventBus.getDefault().post(
			FilterMessage(
				getActivity(getContext()), "WEEX_TO_NATIVE_REGION_SHOP", sendData
			)
		)
		val resultMap = HashMap<String, Any?>()
		WVCallbackUtil.callbackResult(wvCallBackContext, resultMap)
	}
}
