/*
 * Opens the shop image-search result screen. It copies the image URL, passParams and source from
 * the link into a ShopParamModel and starts the screen through an explicit action in this app's
 * package.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.result

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.result.shop.model.ShopParamModel
import com.alibaba.wireless.util.AppUtil

import java.io.Serializable

class ResultShopInterceptor : AbstractInterceptor(), InterceptorStrategy {

    override fun execute(context: Context, uri: Uri, intent: Intent) {
        if (InstrumentAPI.support(ResultShopInterceptor.`$surgeonFlag`, "1")) {
            ResultShopInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this, context, uri, intent))
            return
        }
        // Unlike the other result interceptors, a missing imageUrl does not stop the launch;
        // imageAddress is simply null.
        val param = ShopParamModel()
        val url = uri.getQueryParameter("imageUrl")
        param.imageAddress = url
        param.passParams = uri.getQueryParameter("passParams")
        // The source value is derived from both the Uri and the intent by the base class.
        param.from = getSourceFrom(uri, intent)
        // This replaces any existing intent flags. NEW_TASK lets the start work from a
        // non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The action and package together restrict resolution to the shop result screen inside
        // this application.
        intent.action = "android.alibaba.action.search.image.result.shop"
        intent.`package` = AppUtil.getApplication().packageName
        // The model travels as a Serializable extra under "shop_search_param".
        intent.putExtra("shop_search_param", param as Serializable)
        IntentPackageAdapter.startActivity(context, intent)
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
