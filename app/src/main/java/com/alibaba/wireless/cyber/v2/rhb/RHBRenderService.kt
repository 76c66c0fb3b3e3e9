/*
 * A service with two render calls that take a request JSON and container info: pop components get
 * a Fragment, and inner components report data through an RhbDataListener that
 * unregisterRhbDataListener detaches.
 */
package com.alibaba.wireless.cyber.v2.rhb

import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.Service

interface RHBRenderService : Service {

    fun renderPopComponent(requestJson: JSONObject, containerInfo: JSONObject, fragmentManager: Fragment)

    fun renderInnerComponent(
        requestJson: JSONObject, containerInfo: JSONObject, dataListener: RhbDataListener
    )
    fun unregisterRhbDataListener(
        dataListener: RhbDataListener
    )
}
