/*
 * Names an event and gives its data as a string-to-string map.
 */
package com.alibaba.wireless.flipper.event

abstract class FlipperEvent {

    abstract fun getName(): String

    abstract fun getPayload(): Map<String, String>

}
