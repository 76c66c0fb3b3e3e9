/*
 * CyberContext variant that adds request params and a float view and gives every constructor
 * argument a default.
 */
package com.alibaba.wireless.cyber.v2.v1

import android.view.View
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.CyberDiffUtil
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

class CyberV1Context constructor(
    biz: String = "roc_default_pelrito_engine",
    subBiz: String = "default",
    protocol: Protocol? = null,
    cyberRoot: View? = null,
    eventBus: EventBus = EventBus(),
    diffUtil: CyberDiffUtil = CyberDiffUtil()
) : CyberContext(biz, subBiz, protocol, cyberRoot, eventBus, diffUtil) {

    /**
     * The float view is held through a weak reference, so this context does not keep it alive, and
     * cyberFloat can read null once the view is collected.
     */
    private var _cyberFloat: WeakReference<View?> = WeakReference(null)
    var params: HashMap<String, String> = HashMap()
    var cyberFloat: View?
        set(value) {
            _cyberFloat = WeakReference(value)
        }
        get() {
            return _cyberFloat.get()
        }

}
