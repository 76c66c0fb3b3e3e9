package com.alibaba.wireless.cyber.page

/**
 * kind 0 rebinds list.size rows from position; target and payload must have that branch's types,
 * or the casts throw. The upload-progress kind, which nothing selects, was dropped.
 */
class DispatchTask(val position: Int, val kind: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val renderer = target as PageRenderer
                val list = payload as ArrayList<*>
                renderer.adapter.notifyItemRangeChanged(position, list.size)
            }
        }
    }
}
