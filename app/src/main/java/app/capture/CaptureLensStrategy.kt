/*
 * Turns a scan or photo-search link into a launch of the app's own lens capture screen. execute
 * fills the passed intent with a fixed action, the app's package, a new-task flag and tab and
 * capture-type extras. It then attaches the link's query parameters twice: bundled in an
 * InteractionModel and as separate string extras. After starting the activity it asks the camera
 * service to pre-create its task.
 */
package app.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import autodetect.PltCamServiceHolder
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.scan.intercept.InterceptorStrategy
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.log.TLog
import java.util.HashMap

/**
 * 智能扫码
 */
class CaptureLensStrategy : InterceptorStrategy {
    override fun execute(context: Context, uri: Uri, cacheIntent: Intent) {
        // Assignment replaces, rather than adds to, any flags the intent already carried.
        cacheIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        cacheIntent.action = "android.alibaba.action.capture.lens"
        cacheIntent.setPackage(AppUtil.getApplication().packageName)
        if ("scan.m.market.example" == uri.host) {
            cacheIntent.putExtra("tabType", "0") //扫码Tab
            TLog.logd(
                "divine_scan",
                "CaptureInterceptor",
                "enter scan"
            )
        }
        cacheIntent.putExtra("capture_type", 0)
        val interactionModel = InteractionModel()
        if (uri.queryParameterNames != null) {
            val keys = uri.queryParameterNames
            if (keys.contains("isSearchIconShow")) {
                // Set only when the key is present; a value of "false" or "0" gives false,
                // anything else true.
                interactionModel.isSearchIconShow = uri.getBooleanQueryParameter("isSearchIconShow", true)
            }
            val hashMap1 = HashMap<String, String>()
            for (str in keys) {
                val strValue = uri.getQueryParameter(str)
                strValue?.let {
                    hashMap1.put(str, strValue)
                }
            }
            interactionModel.schemeParams = hashMap1
        }
        cacheIntent.putExtra("schemeParams", interactionModel)
        val params2 = uri.queryParameterNames
        if (null != params2) {
            for (key in params2) {
                // These are copied after the fixed extras, so a query key such as capture_type or
                // tabType replaces that extra with its string value.
                cacheIntent.putExtra(key, uri.getQueryParameter(key))
            }
        }
        IntentPackageAdapter.startActivity(context, cacheIntent)
        PltCamServiceHolder.getService().preCreateTask()
    }

}
