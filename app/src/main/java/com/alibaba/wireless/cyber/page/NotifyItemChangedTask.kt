/*
 * When run, rebinds the single adapter row at position, with no bounds check.
 */
package com.alibaba.wireless.cyber.page

class NotifyItemChangedTask(val renderer: PageRenderer, val position: Int) : Runnable {
    override fun run() {
        renderer.adapter.notifyItemChanged(position)
    }
}
