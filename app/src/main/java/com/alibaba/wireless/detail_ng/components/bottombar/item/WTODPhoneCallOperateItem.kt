/*
 * Looks up a phone number for the current offer over the network when the bottom-bar button is
 * tapped, then opens the system dialer with it. callPhone runs queryPhone on a new background
 * thread because the request blocks. It posts the result back to the main thread, where
 * goDailActivity builds the dial intent. Each tap starts its own thread and request.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import anetwork.channel.degrade.DegradableNetwork
import anetwork.channel.entity.RequestImpl
import anetwork.channel.entity.StringParam

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil

class WTODPhoneCallOperateItem(detailContext: DetailContext) : BaseUIOperateItem(detailContext) {

    private var context: Context? = null

    /**
     * Holds the view made by createItemView, which is returned unchanged.
     */
    private var itemView: View? = null

    override fun createItemView(context: Context, position: Int, bottomBarModel: BottomBarModel, itemModel: BaseItemModel?, parent: ViewGroup?, fixedSize: Boolean): View? {
        itemView = super.createItemView(context, position, bottomBarModel, itemModel, parent, fixedSize)

        return this.itemView
    }

    override fun onItemClick(view: View?, context: Context, componentData: BottomBarModel, bar: BaseItemModel?) {
        callPhone(context, detailContext)
    }

    companion object {
        fun callPhone(context: Context, detailContext: DetailContext) {
            Thread {
                val phone = queryPhone(context, detailContext)

                Handler(Looper.getMainLooper()).post {
                    // This runs on the main thread. An empty result or the literal text "null"
                    // ends the tap without opening the dialer.
                    if (!TextUtils.isEmpty(phone) && "null" != phone) {
                        goDailActivity(context, phone)
                    }
                }
            }.start()
        }

        /**
         * 访问网络获取电话号码
         */
        private fun queryPhone(context: Context, detailContext: DetailContext): String {
            // Only an Activity context carries the intent extras read below; any other context
            // skips the request and returns an empty string.
            if (context is Activity) {
                val pageUrl = "https://detail.marketplace.example/offer/" + detailContext.offerId + ".html"

                val clickid = context.intent?.extras?.getString("clickid")

                val a = context.intent?.extras?.getString("a")

                val e = context.intent?.extras?.getString("e")

                val customRequest = RequestImpl("https://dj.marketplace.example/clue/queryCustPhone")

                customRequest.method = "POST"

                // These are the POST form fields. clickid, a and e are null when the launching
                // intent lacks those extras.
                val arrayList = ArrayList<StringParam>()
                arrayList.add(StringParam("style", "18"))
                arrayList.add(StringParam("clickid", clickid))
                arrayList.add(StringParam("pageUrl", pageUrl))
                arrayList.add(StringParam("a", a))
                arrayList.add(StringParam("e", e))

                customRequest.setParams(arrayList)

                val network = DegradableNetwork(AppUtil.getApplication())

                // syncSend blocks the calling thread until a response arrives, so callPhone runs
                // it on a background thread.
                val response = network.syncSend(customRequest, null)

                // A null response, a status other than 200 or a null body all fall through to the
                // empty-string return without a toast.
                if (null != response) {
                    if (response.statusCode == 200 && response.bytedata != null) {
                        try {
                            // A body that is not a JSON object, or one without a data object,
                            // throws here and lands in the catch below.
                            val jsonObject = JSONObject.parse(response.bytedata) as JSONObject

                            val phoneNum = jsonObject.getJSONObject("data").getString("mobileNumber")

                            if (!TextUtils.isEmpty(phoneNum))
                                return phoneNum

                        } catch (e: Exception) {
                            // The toast is posted to the main looper because this code runs on the
                            // background thread started by callPhone.
                            Handler(Looper.getMainLooper()).post { ToastUtil.showToast("暂时无法沟通商家") }
                        }

                    }
                }
            }

            return ""
        }

        /**
         * 跳转到拨号界面
         */
        private fun goDailActivity(context: Context, phoneNum: String?) {
            if (!TextUtils.isEmpty(phoneNum)) {
                // ACTION_DIAL only fills in the dialer and waits for the user to press call, so no
                // call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
                // NEW_TASK lets the dialer start even when context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    IntentPackageAdapter.startActivity(context, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号")
                }

            }
        }
    }

}
