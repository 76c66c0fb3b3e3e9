/*
 * Routes a URI to the half-screen similar-image search, first making sure an image URL is known.
 * execute copies query parameters into imageSearchParamModel and picks picPath from imageUrl or an
 * http imageAddress. When neither is usable, it asks SimilarRequestApi to resolve offerId and
 * continues in onDataArrive. Both paths end in navTo, which fills the saved intent and starts it
 * with the saved context, so execute must set mContext and mIntent first. Request failures go to
 * requestFailedAlarm and start no activity.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchMonitor
import com.alibaba.wireless.divine_imagesearch.brivitia.opt.TemplateDXManager
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import com.alibaba.wireless.divine_imagesearch.similar.request.SimilarRequestApi
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.OfferPicResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.AppUtil

class HalfSimilarInterceptor : AbstractInterceptor(), InterceptorStrategy, NetDataListener {
	/**
	 * Set just before the offer request; onDataArrive subtracts it from the current time to get
	 * the duration reported on success.
	 */
	private var requestStartTime: Long = 0

	private var currentIntent: Intent? = null
	/**
	 * Backed by currentIntent. Reading it before execute assigns it throws
	 * UninitializedPropertyAccessException instead of returning null.
	 */
	protected var mIntent: Intent
		get() {
			if (InstrumentAPI.support(surgeonFlag, "1")) {
				return surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this)) as Intent
			}
			return currentIntent
				?: throw UninitializedPropertyAccessException("mIntent")
		}
		set(value) {
			if (InstrumentAPI.support(surgeonFlag, "2")) {
				surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, value))
				return
			}
			this.currentIntent = value
		}

	//图片链接地址
	private var picPath: String? = null
	/**
	 * navTo reads this, so reaching navTo before execute has run fails on the uninitialized
	 * lateinit.
	 */
	private lateinit var mContext: Context
	/**
	 * Shared by execute, executeWithImageUrl, onDataArrive and navTo. execute fills most fields,
	 * and the later steps add httpUrl and imageHandleStrategy.
	 */
	private val imageSearchParamModel = ImageSearchParamModel()
	private var offerId: String? = null

	//查询地区
	private var queryRegion: String? = null

	override fun execute(context: Context, uri: Uri, intent: Intent) {
		if (InstrumentAPI.support(surgeonFlag, "3")) {
			surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, context, uri, intent))
			return
		}
		mContext = context
		mIntent = intent
		val imageAddress = uri.getQueryParameter("imageAddress")
		val imageUrl = uri.getQueryParameter("imageUrl")
		offerId = uri.getQueryParameter("offerId")
		imageSearchParamModel.originPicDateAdded = uri.getQueryParameter("imageDateAdded")
		imageSearchParamModel.originalUrl = uri.getQueryParameter("originalUrl")
		imageSearchParamModel.offerId = offerId
		imageSearchParamModel.passParams = uri.getQueryParameter("passParams")
		imageSearchParamModel.from = getSourceFrom(uri, intent)


		// These optional fields become an empty string rather than null when absent.
		imageSearchParamModel.subChannel = uri.getQueryParameter("subChannel") ?: ""
		imageSearchParamModel.region = uri.getQueryParameter("region") ?: ""
		imageSearchParamModel.regionList = uri.getQueryParameter("regionList") ?: ""
		imageSearchParamModel.zuHuoTitle = uri.getQueryParameter("zuHuoTitle") ?: ""
		imageSearchParamModel.sourceRequestId = uri.getQueryParameter("sourceRequestId") ?: ""
		imageSearchParamModel.sourceQuery = uri.getQueryParameter("sourceQuery") ?: ""
		imageSearchParamModel.extendParam = uri.getQueryParameter("extendParam") ?: ""
		imageSearchParamModel.originPicPath = uri.getQueryParameter("originPicPath") ?: ""


		queryRegion = uri.getQueryParameter("queryRegion")
		// imageAddress is checked second, so when both are usable an imageAddress starting with
		// http wins. The prefix check ignores case, so "HTTP" also passes.
		if (!TextUtils.isEmpty(imageUrl)) {
			picPath = imageUrl
		}
		if (!TextUtils.isEmpty(imageAddress) && imageAddress!!.startsWith("http", true)) {
			picPath = imageAddress
		}
		// With no usable image, the offerId is resolved asynchronously. This object is the
		// listener, so the flow resumes in onDataArrive.
		if (TextUtils.isEmpty(picPath)) {
			requestStartTime = System.currentTimeMillis()
			SimilarRequestApi.getImageUrlByOfferId(offerId, this)
		} else {
			executeWithImageUrl()
		}
	}

	private fun executeWithImageUrl() {
		if (InstrumentAPI.support(surgeonFlag, "4")) {
			surgeonFlag?.`surgeon$dispatch`("4", arrayOf(this))
			return
		}
		// Only the "upload" strategy also stores picPath as httpUrl. Any other strategy leaves
		// httpUrl as it was.
		val strategy = ImageHandleStrategy.generateStrategyFromUrl(picPath)
		if ("upload" == strategy) {
			imageSearchParamModel.httpUrl = picPath
		}
		imageSearchParamModel.imageHandleStrategy = strategy

		navTo()
	}

	/**
	 * Progress updates do nothing beyond the dispatch check.
	 */
	override fun onProgress(desc: String?, size: Int, total: Int) {
		if (InstrumentAPI.support(surgeonFlag, "5")) {
			surgeonFlag?.`surgeon$dispatch`("5", arrayOf(this, desc, size, total))
			return
		}
	}

	override fun onDataArrive(netResult: NetResult?) {
		if (InstrumentAPI.support(surgeonFlag, "6")) {
			surgeonFlag?.`surgeon$dispatch`("6", arrayOf(this, netResult))
			return
		}
		var offerImageUrl: String? = null
		// On success picPath becomes the first offer's picture URL, or null when there are no
		// offers. On failure only the first alarm below is recorded.
		if (netResult!=null &&netResult.isSuccess() && netResult.isApiSuccess()) {
			//把offerId换成图片url
			val response = netResult.data as OfferPicResponse?
			if (response != null) {
				val data = response.data
				if (data != null) {
					val offers = data.offers
					// Only the first offer is used. An empty list, a null offer or a null URL
					// leaves offerImageUrl null, which the empty check below reports as a failure.
					if (offers != null && offers.isNotEmpty()) {
						val offerDO = offers[0]
						if (offerDO != null) {
							offerImageUrl = offerDO.offerPicUrl
						}
					}
				}
			}
			picPath = offerImageUrl
		} else {
			// A null result or a missing description is reported as an empty string.
			val errorDesc = netResult?.errDescription?:""
			requestFailedAlarm(errorDesc)
			return
		}
		if (TextUtils.isEmpty(picPath)) {
			requestFailedAlarm("The image url is null or empty in request.")
			return
		}

		imageSearchParamModel.httpUrl = picPath
		// A resolved offer picture is always marked "upload", without consulting
		// ImageHandleStrategy.
		imageSearchParamModel.imageHandleStrategy = "upload"
		navTo()

		//请求成功的耗时
		val consumeTime = System.currentTimeMillis() - requestStartTime
		// The duration is taken after navTo returns, so it includes the activity start and the
		// prerender as well as the request.
		ImageSearchMonitor.trackRequestSuccessWithType("offerIdToImageRequest", "", null, consumeTime.toDouble())
	}

	fun navTo() {
		if (InstrumentAPI.support(surgeonFlag, "7")) {
			surgeonFlag?.`surgeon$dispatch`("7", arrayOf(this))
			return
		}
		// setFlags replaces earlier flags. Extras go onto the intent given to execute, so its
		// existing extras travel alongside qsimilar_search_param.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		mIntent.setAction("android.alibaba.action.search.image.halfSimilar")
		mIntent.putExtra("qsimilar_search_param", imageSearchParamModel)
		mIntent.setPackage(AppUtil.getApplication().packageName)
		// Prerendering is started only after the activity start call has been made.
		IntentPackageAdapter.startActivity(mContext, mIntent)

		//data渲染预加载
		TemplateDXManager.prerender()
	}

	private fun requestFailedAlarm(errorDesc: String) {
		if (InstrumentAPI.support(surgeonFlag, "8")) {
			surgeonFlag?.`surgeon$dispatch`("8", arrayOf(this, errorDesc))
			return
		}
		// Each failure is tracked under offerIdToImageRequest with the error text and
		// from=halfSimilar.
		val map: MutableMap<String, String> = HashMap()
		map.put("errorDesc", errorDesc)
		map.put("from", "halfSimilar")
		ImageSearchMonitor.trackRequestFailWithType("offerIdToImageRequest", map)
	}

	companion object {
		private var surgeonFlag: ISurgeon? = null
	}
}
