/*
 * Lists logger events, each pairing a numeric code with an event name and message.
 */
package com.alibaba.wireless.newdetail.track

enum class NewDetailLoggerEvent(
    val errorCode: Int,
    val eventName: String,
    val errorMsg: String
) {
    EVENT_DOWNGRADE(1001, "event_downgrade", "降级"),
}
