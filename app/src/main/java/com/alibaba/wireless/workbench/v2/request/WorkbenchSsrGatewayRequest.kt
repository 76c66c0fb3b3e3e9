/*
 * Request object for an MTOP call with a fixed API name, version and GET method; callers fill in
 * scene and param.
 */
package com.alibaba.wireless.workbench.v2.request

import com.alibaba.wireless.util.AppDebugFlags
import mtopsdk.mtop.domain.IMTOPDataObject

class WorkbenchSsrGatewayRequest : IMTOPDataObject {
    private val API_NAME = "mtop.alibaba.cbu.app.page.protocol.ssrgateway"
    private val VERSION = "2.0"
    private var NEED_ECODE = false
    private var NEED_SESSION = false
    private val methodType = "get"
    var scene: String? = null
    var param: String? = null
    /**
     * Holds "true" or "false" from the debug flag at the time the object is built.
     */
    var isGray: String = AppDebugFlags.debugMode.toString()
}
