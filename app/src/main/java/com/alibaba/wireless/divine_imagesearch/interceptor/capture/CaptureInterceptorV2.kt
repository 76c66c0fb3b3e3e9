/*
 * Builds and starts the camera-page intent from a URI, using the action
 * android.alibaba.action.campage and two routing extras. A scan host adds tabType "0". captureType
 * is taken from the query, unless the path is the factory-finding page, which forces "zgcTab". The
 * InteractionModel from getInteractionModel carries all non-null query parameters plus
 * isSearchIconShow. Each method can hand its call to surgeonFlag's dispatch through InstrumentAPI
 * instead of running its own body.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.service.PltCamServiceManager
import com.alibaba.wireless.divine_imagesearch.util.AutoDetectAB
import com.alibaba.wireless.util.AppUtil

class CaptureInterceptorV2 : AbstractInterceptor(), InterceptorStrategy {
	/**
	 * This value is compared with == against uri.host, so only this exact string selects the scan
	 * tab.
	 */
	private val HOST_QR_SCAN = "scan.m.market.example"
	private val MODE_SCAN = "0"

	private val PATH_FIND_FACTORY = "/factory/find/index.htm"

	override fun execute(context: Context, uri: Uri, intent: Intent) {
		// When key "1" is supported, the call with all its arguments goes to surgeonFlag's
		// dispatch and nothing below runs.
		if (InstrumentAPI.support(surgeonFlag, "1")) {
			surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, context, uri, intent))
			return
		}
		// Assigning flags drops any flags the incoming intent carried and keeps only
		// FLAG_ACTIVITY_NEW_TASK.
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		intent.action = "android.alibaba.action.campage"
		intent.setPackage(AppUtil.getApplication().packageName)
		// For any other host no tabType is put, so a tabType the incoming intent already held
		// stays as it was.
		if (uri.host == HOST_QR_SCAN) {
			intent.putExtra("tabType", MODE_SCAN)
		}
		// A missing captureType becomes an empty string rather than null.
		val captureType = uri.getQueryParameter("captureType") ?: ""
		// TextUtils.equals accepts a null path, so a URI without a path just sends captureType.
		// For example, path /factory/find/index.htm with captureType=x still sends zgcTab.
		intent.putExtra("captureType", if (TextUtils.equals(uri.path, PATH_FIND_FACTORY)) "zgcTab" else captureType)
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
		if (null != names) {
			if (names.contains("isSearchIconShow")) {
				// The value is read only when the key is present. "false" or "0" give false, and
				// any other value gives true.
				interactionModel.isSearchIconShow = uri.getBooleanQueryParameter("isSearchIconShow", true)
			}
			val schemeParams: MutableMap<String, String> = HashMap()
			for (key in names) {
				// Only the first value of a repeated key is kept, and a null value adds no entry.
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
