/*
 * Loads one component model, given whether the protocol is unchanged and whether this is a
 * refresh.
 */
package com.alibaba.wireless.cyber.loadstrategy

import com.alibaba.wireless.cyber.model.ComponentModel

interface IComponentLoadStrategy {

    fun load(componentModel: ComponentModel?, isSameProtocol: Boolean, isRefresh: Boolean)

}
