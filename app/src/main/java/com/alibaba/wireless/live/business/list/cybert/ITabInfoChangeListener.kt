/*
 * Callback for receiving a tab layout protocol, which may be null.
 */
package com.alibaba.wireless.live.business.list.cybert

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO

interface ITabInfoChangeListener {
    fun onInfo(layoutProtocol: LayoutProtocolDO?)
}
