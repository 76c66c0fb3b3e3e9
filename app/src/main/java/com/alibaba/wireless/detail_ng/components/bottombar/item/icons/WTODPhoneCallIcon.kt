/*
 * Makes the bottom-bar icon look up a phone number for the current offer and open the system
 * dialer with it. A click starts a worker thread that sends a blocking POST request built from the
 * offer id and the launching activity's intent extras. The thread then posts back to the main
 * looper, which opens the dialer only when the result is neither empty nor the text "null". A
 * failed lookup quietly returns an empty string, and only a failure while parsing the response
 * shows a toast.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.icons

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import anetwork.channel.degrade.DegradableNetwork
import anetwork.channel.entity.RequestImpl
import anetwork.channel.entity.StringParam

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil

class WTODPhoneCallIcon(detailContext: DetailContext): BaseIconItem(detailContext) {

    override fun onItemClick(
        view: View?,
        context: Context?,
        componentData: BottomBarModel?,
        bar: BaseItemModel?
    ) {
        context?.let { callPhone(it, detailContext) }
    }

    companion object {
        /**
         * The request runs on a plain background Thread because syncSend blocks, and dialing goes
         * through a main-looper Handler so the activity starts on the UI thread.
         */
        fun callPhone(context: Context, detailContext: DetailContext) {
            Thread {
                var strPhoneNumber = queryPhone(context, detailContext)

                Handler(Looper.getMainLooper()).post {
                    if (!TextUtils.isEmpty(strPhoneNumber) && "null" != strPhoneNumber) {
                        goDailActivity(context, strPhoneNumber);
                    }
                }
            }.start()
        }

        private fun queryPhone(context: Context, detailContext: DetailContext): String {
            // The extras come from the activity's launch intent, so a context that is not an
            // Activity gets "" and no request is sent.
            if (context !is Activity) {
                return ""
            }
            var requestUrl = "https://dj.market.example/clue/queryCustPhone"
            var pageUrl = "https://detail.market.example/offer/" + detailContext.offerId + ".html"

            val intent: Intent? = context.intent
            val extras: Bundle? = intent?.extras
            // Any of these extras may be absent, in which case a null value goes into the matching
            // request parameter.
            val clickid: String? = extras?.getString("clickid")
            val a: String? = extras?.getString("a")
            val e: String? = extras?.getString("e")
            var networkImpl = DegradableNetwork((AppUtil.getApplication() as Context)!!)
            var request =
                RequestImpl(requestUrl).apply {
                    method = "POST"
                    params = listOf(StringParam("style", "18"),
                        StringParam("clickid", clickid),
                        StringParam("pageUrl", pageUrl),
                        StringParam("a", a),
                        StringParam("e", e))
                }
            // The call blocks this worker thread until a response or failure comes back.
            var response = networkImpl?.syncSend(request, null)
            if (response != null) {
                // Any status other than 200, or a missing body, skips parsing and ends with "".
                if (response?.statusCode == 200 && response?.bytedata != null) {
                    try {
                        // The body is read as {"data":{"mobileNumber":...}}, and a missing "data"
                        // object or a body that is not an object throws into the catch below.
                        val json = JSONObject.parse(response?.bytedata) as JSONObject
                        val phoneNum = json.getJSONObject("data").getString("mobileNumber")
                        if (!TextUtils.isEmpty(phoneNum)) {
                            return phoneNum
                        }
                    } catch (e: Exception) {
                        // The toast is posted to the main looper because this code runs on the
                        // worker thread.
                        Handler(Looper.getMainLooper()).post { ToastUtil.showToast("暂时无法沟通商家") }
                    }
                }
            }
            return ""
        }

        private fun goDailActivity(context: Context, phoneNum: String) {
            if (!TextUtils.isEmpty(phoneNum)) {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                // FLAG_ACTIVITY_NEW_TASK allows the start from any Context, not only an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                try {
                    // If the system cannot handle the intent, the exception is caught here and a
                    // toast replaces the dialer.
                    IntentPackageAdapter.startActivity(context, intent);
                } catch (e: Exception) {
                    e.printStackTrace();
                    ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号");
                }
            }
        }
    }
}
