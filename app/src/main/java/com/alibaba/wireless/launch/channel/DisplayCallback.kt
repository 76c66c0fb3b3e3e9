/*
 * Signals that a Message finished displaying, or failed with a text reason.
 */
package com.alibaba.wireless.launch.channel

interface DisplayCallback {
    fun onDisplayFinished()
    fun onDisplayError(message: Message, s: String)
}
