/*
 * Refreshes the whole adapter later, by posting the call onto the container layout's message
 * queue.
 */
package com.alibaba.wireless.cyber.page

internal class AdaptFoldDeviceRefresh(private val renderer: PageRenderer) : () -> Unit {
    override fun invoke() {
        renderer.cyberContainerLayout.post {
            renderer.adapter.notifyDataSetChanged()
        }
    }
}
