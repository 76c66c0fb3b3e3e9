/*
 * Turns a capture URI into an intent for the capture-code screen and starts it. execute sets the
 * new-task flag, the action and this app's package, then attaches capture_type 0 and an
 * InteractionModel built from the URI query. getInteractionModel copies every non-null query
 * parameter into a map and reads isSearchIconShow as a boolean. Each method first offers its call
 * to surgeonFlag through InstrumentAPI and skips its own body when the call is taken.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.service.PltCamServiceManager
import com.alibaba.wireless.divine_imagesearch.util.AutoDetectAB
import com.alibaba.wireless.util.AppUtil

class CaptureDefaultInterceptor : AbstractInterceptor(), InterceptorStrategy {
	override fun execute(context: Context, uri: Uri, intent: Intent) {
		// When InstrumentAPI.support accepts key "1", the call goes to surgeonFlag's dispatch with
		// this and all three arguments, and no activity is started here.
		if (InstrumentAPI.support(surgeonFlag, "1")) {
			surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, context, uri, intent));
			return
		}
		// Assigning flags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK
		// alone, which lets the start work from a non-activity context.
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		intent.action = "android.alibaba.action.capturecode"
		intent.setPackage(AppUtil.getApplication().packageName)
		intent.putExtra("capture_type", 0)
		intent.putExtra("schemeParams", getInteractionModel(uri))
		//解析Scheme参数并合并已有参数，禁止在该方法之后做任何对intent的承载操作[***重要***]
		parseUriToIntent(uri, intent)
		IntentPackageAdapter.startActivity(context, intent)
		// Pre-creation runs only after the start call, and only while AutoDetectAB.isOpen is true.
		if (AutoDetectAB.isOpen()) {
			PltCamServiceManager.getService().preCreateTask()
		}
	}

	private fun getInteractionModel(uri: Uri): InteractionModel {
		if (InstrumentAPI.support(surgeonFlag, "2")) {
			return surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, uri)) as InteractionModel
		}
		val interactionModel = InteractionModel()
		val names = uri.queryParameterNames
		// When names is null, the model keeps its defaults and schemeParams is never assigned.
		if (null != names) {
			if (names.contains("isSearchIconShow")) {
				// The value is read only when the key is present. getBooleanQueryParameter treats
				// "false" or "0" as false and any other value as true, so isSearchIconShow=0 gives
				// false.
				interactionModel.isSearchIconShow = uri.getBooleanQueryParameter("isSearchIconShow", true)
			}
			val schemeParams: MutableMap<String, String> = HashMap()
			for (key in names) {
				// getQueryParameter returns the first value for a key, so for a=1&a=2 the map
				// keeps a=1.
				val value = uri.getQueryParameter(key)
				if (null != value) {
					schemeParams[key] = value
				}
			}
			interactionModel.schemeParams = schemeParams
		}
		return interactionModel
	}

	companion object {
		private var surgeonFlag: ISurgeon? = null
	}
}
