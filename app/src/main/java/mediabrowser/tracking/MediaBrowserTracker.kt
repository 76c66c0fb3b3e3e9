/*
 * A singleton implementation of IMBTrace that forwards each event to d with the event's method
 * name, the enum's value and an optional string map. Loader-finished events go to both d and
 * DataTrack's customEvent. Loader-timeout events go only to DataTrack. No state is kept between
 * calls, so events can arrive in any order.
 */
package mediabrowser.tracking

import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.log.AdapterType
import com.alibaba.wireless.mediabrowser.log.DispatchType
import com.alibaba.wireless.mediabrowser.log.HelperType
import com.alibaba.wireless.mediabrowser.log.IMBTrace
import com.alibaba.wireless.mediabrowser.log.LaunchType
import com.alibaba.wireless.mediabrowser.log.LoaderType
import com.alibaba.wireless.mediabrowser.log.ReflowType

object MediaBrowserTracker : IMBTrace {

    override fun trackDispatch(type: DispatchType) {
        d("trackDispatch", type.value, null)
    }

    override fun trackLaunch(type: LaunchType, params: MediaBrowserParams?) {
        // Params are reduced to a single config entry built from toString(); null params give an
        // empty map instead of null.
        d("trackLaunch", type.value, params?.let { mapOf("config" to it.toString()) } ?: emptyMap())
    }

    override fun trackLoaderStart(type: LoaderType, map: Map<String, String>?) {
        d("trackLoaderStart", type.value, map)
    }

    override fun trackLoaderRestart(type: LoaderType, map: Map<String, String>?) {
        d("trackLoaderRestart", type.value, map)
    }

    override fun trackLoaderFinished(type: HelperType, loaderId: Int, dataSize: Int, map: Map<String, String>?) {
        // Copies the caller's map, or starts from an empty one, so adding the keys never changes
        // the input; for example, loaderId 3 and dataSize 20 add the strings "3" and "20".
        val mp = map?.toMutableMap() ?: mutableMapOf()
        mp["loaderId"] = "$loaderId"
        mp["dataSize"] = "$dataSize"
        d("trackLoaderFinished", type.value, mp)
        com.alibaba.wireless.ut.DataTrack.getInstance().customEvent("", "trackLoaderFinished", type.value, "", mp)
    }

    override fun trackLoaderReset(type: HelperType, loaderId: Int, map: Map<String, String>?) {
        // Unlike trackLoaderFinished, a null map stays null here, so no loaderId is added and d
        // receives null.
        val mp: MutableMap<String, String>? = map?.toMutableMap()
        mp?.set("loaderId", "$loaderId")
        d("trackLoaderReset", type.value, mp)
    }

    override fun trackLoaderTimeOut() {
        // Has no enum or map, so it makes no call to d.
        com.alibaba.wireless.ut.DataTrack.getInstance().customEvent("", "trackLoaderTimeOut")
    }

    override fun trackDataDisplay(type: AdapterType, map: Map<String, String>?) {
        d("trackDataDisplay", type.value, map)
    }

    override fun trackDataReflow(type: ReflowType, map: Map<String, String>?) {
        d("trackDataReflow", type.value, map)
    }
}
