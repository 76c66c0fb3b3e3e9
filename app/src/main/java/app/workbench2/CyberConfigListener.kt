/*
 * Reacts to remote config updates for the workbench_cyber_v2 namespace by re-reading the enable
 * switch, persisting it to OrderSettings and clearing the cached experiment bucket so
 * WorkbenchConfig.getExperimentBucket recomputes it on the next call.
 */
package app.workbench2

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.orange.OConfigListener
import app.util.core.OrderSettings

class CyberConfigListener : OConfigListener {

    override fun onConfigUpdate(namespace: String?, changed: MutableMap<String, String>?) {
        var hasStub = `$surgeonFlag`

        if (InstrumentAPI.support(hasStub, "1")) {
            hasStub!!.`surgeon$dispatch`(
                "1", arrayOf<Any?>(
                    this@CyberConfigListener,
                    namespace,
                    changed
                )
            )
            return
        }
        // Other namespaces are ignored; a missing switch reads as the default "true", and any
        // other value disables it.
        if (namespace == "workbench_cyber_v2") {
            val enabled = ConfigHelper2.getInstance().getConfig("workbench_cyber_v2", "workbench_cyber_v2_enable", "true") == "true"
            OrderSettings.setCyberV2Enabled(enabled)
            WorkbenchConfig.cachedBucket = null
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
