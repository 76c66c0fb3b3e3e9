package business

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.workbench.v2.req.BaseComponentModel

/**
 * Loads the data of one workbench component through the request its template's data binding
 * names, with the common workbench parameters.
 */
class BusinessTracker : BaseComponentModel() {

    fun requestComponentData(component: Component, listener: NetDataListener) {
        loadComponent(component, listener)
    }
}
