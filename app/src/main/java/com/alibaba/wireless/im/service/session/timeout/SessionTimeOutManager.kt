/*
 * Holds the process-wide ISessionTimeOut, starting with the no-op default, and lets startup code
 * replace it.
 */
package com.alibaba.wireless.im.service.session.timeout

object SessionTimeOutManager {

    private var sessionTimeOutService: ISessionTimeOut = DefaultSessionTimeOutService()

    val service: ISessionTimeOut
        get() = sessionTimeOutService

    /**
     * A null argument is ignored, so the current service stays in place.
     */
    fun initService(sessionTimeOutService: ISessionTimeOut?) {
        if (sessionTimeOutService == null) {
            return
        }
        SessionTimeOutManager.sessionTimeOutService = sessionTimeOutService
    }
}
