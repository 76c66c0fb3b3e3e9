/*
 * Forwards an image-search link straight into the capture pipeline without showing a result page
 * here. It reads the imageUrl parameter, picks a strategy from the URL, and hands the image either
 * to an upload dispatcher or to a photo handler.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel
import com.alibaba.wireless.divine_imagesearch.capture.fragment.CaptureHandlerFactory
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.SearchDispatcherFactory
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy

class ResultFactoryInterceptor : AbstractInterceptor(), InterceptorStrategy {

    /**
     * Returns silently when the Uri string or imageUrl is empty. A strategy other than "upload" or
     * "base64" also does nothing.
     */
    override fun execute(context: Context, uri: Uri, intent: Intent) {
        if (InstrumentAPI.support(ResultFactoryInterceptor.`$surgeonFlag`, "1")) {
            ResultFactoryInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this, context, uri, intent))
            return
        }
        if (TextUtils.isEmpty(uri.toString())) {
            return
        }
        val url = uri.getQueryParameter("imageUrl")
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The activity comes from the context passed in and is handed on to the dispatcher or
        // handler.
        val activity = getActivity(context)
        val strategy = ImageHandleStrategy.generateStrategyFromUrl(url)

        // For "upload" the URL is wrapped in a SearchParamModel as httpUrl and passed to
        // dispatcher type 1 as already uploaded.
        if (strategy == "upload") {
            val dispatcher = SearchDispatcherFactory().genDispatcher(1)
            val param = SearchParamModel()
            param.httpUrl = url
            dispatcher.onImageUploaded(activity, param, 0)
        } else if ( strategy == "base64") {
            val handler = CaptureHandlerFactory().genHandler(1)
            handler.onPhotoTaken(activity, url, 20)
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
