/*
 * On click, removes the given view from rootView, sets detailContext.enabled back to true and,
 * when the host holds an api, passes it to host.reportApi.
 */
package app.action2

import android.view.View
import android.view.ViewGroup

class RemoveViewClickListener(val rootView: ViewGroup?, val view: View?, val host: DeviceMetricsReporter) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        rootView!!.removeView(view)
        host.detailContext.enabled = true
        if (host.api != null) {
            host.reportApi(host.api!!)
        }
    }
}
