/*
 * Serves as a component model factory: each invoke wraps the given ComponentProtocol in a new
 * MakeupListComponentModel and returns it as a ComponentModel.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.orderlistV2.model.MakeupListComponentModel

internal class MakeupListModelFactory : (ComponentProtocol) -> ComponentModel {

    override fun invoke(componentProtocol: ComponentProtocol): ComponentModel {
        return MakeupListComponentModel(componentProtocol)
    }
}
