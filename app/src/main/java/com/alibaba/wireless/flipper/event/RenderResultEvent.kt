/*
 * Reports a render outcome; getPayload copies extraInfo and adds isSuccess as "true" or "false",
 * overriding any key of that name.
 */
package com.alibaba.wireless.flipper.event

class RenderResultEvent(var isSuccess: Boolean, var extraInfo: Map<String, String>) : FlipperEvent() {

    override fun getPayload(): Map<String, String> {
        return extraInfo.toMutableMap().apply {
            this["isSuccess"] = isSuccess.toString()
        }
    }

    override fun getName(): String {
        return "RenderResult"
    }

}
