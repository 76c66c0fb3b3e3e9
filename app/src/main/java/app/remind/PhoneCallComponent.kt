/*
 * Adds a bottom-bar item that, on click, looks up the seller's phone number and opens the system
 * dialer with it. onClick passes the page state to the shared PhoneDialer in actions. PhoneDialer
 * sends a POST built from the offer URL and the activity's intent extras on a new thread, reads
 * data.mobileNumber from the JSON reply, then posts to the main thread to start an ACTION_DIAL
 * intent. Every failed step leaves the number empty, and an empty number opens nothing. Each stage
 * can instead go to a `$surgeonFlag` that reports support for that stage's key.
 */
package app.remind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import anetwork.channel.Response
import anetwork.channel.degrade.DegradableNetwork
import app.detail4.DetailPageState
import bottombar.BottomBarItem
import barmodel.BarItemModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtils
import params.JsonParams
import anetwork.channel.entity.StringParam
import network.UriRequest

class PhoneCallComponent(detailContext: DetailPageState) : BottomBarItem(detailContext) {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
        @JvmField
        val actions: PhoneDialer = PhoneDialer()
    }

    /**
     * Keeps its own `$surgeonFlag`, separate from the outer class's, so keys "1" to "3" here name
     * stages of dialSellerPhone only.
     */
    class PhoneDialer {

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }

        fun dialSellerPhone(context: Context, detailContext: DetailPageState) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, context, detailContext))
            } else {
                // syncSend blocks, so the number is looked up on a background thread and the
                // dialer opens on the main thread.
                Thread {
                    var phone: String?
                    if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                        phone = `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, context, detailContext)) as String?
                    } else {
                        // The extras come from the activity's intent, so any other Context skips
                        // the request and leaves the number empty.
                        if (context is Activity) {
                            val url = StringBuilder().let {
                                it.append("https://detail.shop.example/offer/")
                                it
                            }.also {
                                it.append(detailContext.getOfferKey())
                            }.also {
                                it.append(".html")
                            }.toString()
                            val bundle = context.getIntent()?.getExtras()
                            val clickId = bundle?.getString("clickid")
                            val pageName = bundle?.getString("a")
                            val info = bundle?.getString("e")
                            val network = DegradableNetwork(AppUtil.getApplication())
                            val uri = UriRequest("https://dj.shop.example/clue/queryCustPhone")
                            uri.setMethod("POST")
                            uri.setParams(listOf(StringParam("style", "18"), StringParam("clickid", clickId), StringParam("pageUrl", url), StringParam("a", pageName), StringParam("e", info)))
                            val httpResponse: Response? = network.syncSend(uri, null)
                            // Only a 200 reply with a body is parsed; a null response, any other
                            // status or a missing body all give an empty number.
                            if (httpResponse != null && httpResponse.getStatusCode() == 200 && httpResponse.getBytedata() != null) {
                                try {
                                    val json = JSON.parse(httpResponse.getBytedata()) as JSONObject
                                    // A reply without a data object makes getJSONObject return
                                    // null, so the chained call throws and lands in the catch
                                    // below.
                                    val phoneNum = json.getJSONObject("data").getString("mobileNumber")
                                    phone = if (!TextUtils.isEmpty(phoneNum)) phoneNum else ""
                                } catch (e: Exception) {
                                    // Unlike the other failure paths, a parse failure also shows a
                                    // toast, raised from this worker thread.
                                    ToastUtils.showToastSafe(0, "暂时无法沟通商家", false)
                                    phone = ""
                                }
                            } else {
                                phone = ""
                            }
                        } else {
                            phone = ""
                        }
                    }

                    Handler(Looper.getMainLooper()).post {
                        // Besides empty, the literal text null is rejected, so such a value never
                        // reaches the dialer.
                        if (!TextUtils.isEmpty(phone) && "null" != phone) {
                            if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, context, phone))
                            } else {
                                if (!TextUtils.isEmpty(phone)) {
                                    // ACTION_DIAL only fills the dialer with the number; the user
                                    // still places the call.
                                    val intent = Intent("android.intent.action.DIAL", JsonParams.toUri("tel:", phone))
                                    // NEW_TASK lets the start succeed when context is not an
                                    // Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    try {
                                        // If no activity can take the intent, the exception is
                                        // caught and a toast asks the user to dial by hand.
                                        IntentPackageAdapter.startActivity(context, intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        ToastUtils.showToastSafe(0, "系统不支持跳转到拨号界面，请手动拨号", false)
                                    }
                                }
                            }
                        }
                    }
                }.start()
            }
        }
    }

    /**
     * Holds the view from the last createView that took the default path; a dispatched createView
     * leaves it unchanged.
     */
    @JvmField
    var view: View? = null

    override fun createView(context: Context, index: Int, bottomBarModel: BottomBarModel, bar: BarItemModel?, parent: ViewGroup?, flag: Boolean): View? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            var obj = `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, context, index, bottomBarModel, bar, parent, flag))
            return obj as View?
        } else {
            this.view = super.createView(context, index, bottomBarModel, bar, parent, flag)
            return view
        }
    }

    /**
     * The click itself does no lookup and delegates to actions, unless the outer `$surgeonFlag`
     * takes key "2".
     */
    override fun onClick(view: View?, context: Context, componentData: BottomBarModel, bar: BarItemModel?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, view, context, componentData, bar))
        } else {
            actions.dialSellerPhone(context, detailContext)
        }
    }
}
