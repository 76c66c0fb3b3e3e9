/*
 * Forces a full refresh of the renderer's adapter, deferred onto the container layout's message
 * queue.
 */
package com.alibaba.wireless.cyber.page

// 折叠屏适配时，在容器布局上强制刷新一次整个列表
class AdaptFoldDeviceNotifier(
    private val renderer: PageRenderer,
) : (() -> Unit) {
    override fun invoke() {
        // Posting delays the refresh until the layout runs its queued work, instead of notifying
        // inside the caller.
        renderer.cyberContainerLayout.post { notifyAdapterChanged(renderer) }
    }

    private companion object {
        @JvmStatic
        fun notifyAdapterChanged(renderer: PageRenderer) {
            renderer.adapter.notifyDataSetChanged()
        }
    }
}
