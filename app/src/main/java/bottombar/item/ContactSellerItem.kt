/*
 * Tapping the item fetches the seller's phone number through a POST request and opens the system
 * dialer with that number filled in. onItemClick passes the context to a single shared
 * SellerPhoneHelper. Its dialSeller runs getSellerPhone on a new thread, then posts goPhoneCall to
 * the main looper. getSellerPhone returns "" unless the context is an Activity and the response is
 * a 200 whose JSON holds data.mobileNumber. When it returns "", no dialer opens.
 */
package bottombar.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import anetwork.channel.Response
import anetwork.channel.degrade.DegradableNetwork
import app.detail4.DetailPageState
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtils
import anetwork.channel.entity.StringParam
import network.UriRequest
import barmodel.BarItemModel

/**
 * 底栏: 联系卖家
 */
class ContactSellerItem(detailContext: DetailPageState) : BottomBarItemView(detailContext) {
    override fun onItemClick(v: View?, ctx: Context?, model: BottomBarModel?, item: BarItemModel?) {
        ctx?.let {
            // A null context does nothing. phoneHelper is one instance shared by every item; it
            // holds no state, so sharing it carries no data between pages.
            phoneHelper.dialSeller(it, detailContext)
        }
    }

    class SellerPhoneHelper {

        /**
         * 点击"联系商家"
         * 弹出系统拨号界面，预输入phoneStr
         * @see #getSellerPhone#goPhoneCall
         */
        fun dialSeller(context: Context, detailContext: DetailPageState) {
            // A literal "null" string is treated like an empty phone number, so no dial screen
            // opens. The blocking lookup runs on a background thread and the dialer opens on the
            // main thread.
            Thread {
                getSellerPhone(context, detailContext).let {
                    // Posting to the main looper makes the dialer Activity start on the UI thread,
                    // after the background lookup has finished.
                    Handler(Looper.getMainLooper()).post {
                        if (!TextUtils.isEmpty(it) && "null" != it) {
                            goPhoneCall(context, it)
                        }
                    }
                }
            }.start()
        }

        /**
         * 拉起系统拨号盘
         * @param phoneStr 手机号码
         */
        private fun goPhoneCall(context: Context, phoneStr: String?) {
            if (!TextUtils.isEmpty(phoneStr)) {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                // FLAG_ACTIVITY_NEW_TASK lets the Intent start from a context that is not an
                // Activity.
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneStr")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.let {
                    // If no Activity can handle the Intent, the exception is caught and a toast
                    // asks the user to dial by hand.
                    try {
                        IntentPackageAdapter.startActivity(context, it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showToastSafe(0, "系统不支持跳转到拨号界面，请手动拨号", false)
                    }
                }
            }
        }

        /**
         * 从接口获取sellerPhone
         * @param context 上下文
         * @return sellerPhone: 若接口返回非200 or 返回无数据 or catch异常 则返回""
         */
        private fun getSellerPhone(context: Context, detailContext: DetailPageState): String {
            var sellerPhone = ""//返回字符串
            // With a context that is not an Activity, no request is sent and "" is returned.
            if (context is Activity) {
                // The page URL sent to the server is built from the current offerKey.
                val url = "https://${"goods.shop.example"}/offer/${detailContext.offerKey}.html"

                var clickId: String? = null
                var aInfo: String? = null
                var eInfo: String? = null

                // clickid, a and e come from the extras of the Intent that launched the Activity;
                // if the Intent or its extras are missing, they are sent as null.
                val intent = context.intent

                if (intent != null) {

                    val extras = intent.extras

                    if (extras != null) {
                        clickId = extras.getString("clickid")
                        aInfo = extras.getString("a")
                        eInfo = extras.getString("e")
                    }

                }

                val urlS = "https://api.shop.example/clue/queryCustPhone"

                val network = DegradableNetwork(AppUtil.getApplication())
                val request = UriRequest(urlS).apply {
                    method = "POST"
                    params = listOf(
                            StringParam("style", "18"),
                            StringParam("clickid", clickId),
                            StringParam("pageUrl", url),
                            StringParam("a", aInfo),
                            StringParam("e", eInfo)
                    )
                }

                // syncSend blocks the calling thread, so dialSeller calls this on a background
                // thread.
                val response: Response? = network.syncSend(request, null)

                response?.let{
                    // A non-200 status or an empty body returns "" with no message. A body that is
                    // not a JSON object, or that lacks the data object, throws inside the try,
                    // which shows a toast and also returns "".
                    if (it.statusCode == 200 && it.bytedata != null) {
                        try {
                            // 解析返回的json数据

                            var json = JSON.parse(it.bytedata)

                            val jsonObject = json as JSONObject

                            val phoneNum = jsonObject.getJSONObject("data").getString("mobileNumber")

                            // An empty mobileNumber becomes "", and so does a missing one.
                            sellerPhone = if (!TextUtils.isEmpty(phoneNum)) phoneNum else ""
                        } catch (e: Exception){
                            ToastUtils.showToastSafe(0, "暂时无法沟通商家", false)
                        }

                    }
                }


            }
            return sellerPhone
        }

    }

    companion object {
        private val phoneHelper = SellerPhoneHelper()
    }
}
