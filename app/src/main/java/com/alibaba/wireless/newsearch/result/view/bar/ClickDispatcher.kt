package com.alibaba.wireless.newsearch.result.view.bar

import android.view.View

/**
 * 根据 kind 分发点击事件的通用监听器。
 */
class ClickDispatcher(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any,
) : View.OnClickListener {

    /**
     * Casts are unchecked, so a kind paired with the wrong owner or argument type fails here with
     * ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            KIND_REGION_OPTION -> {
                // Kind 0 expects owner to be a (RegionOption) -> Unit and argument the
                // RegionOption chosen.
                val selector = owner as (RegionOption) -> Unit
                val option = argument as RegionOption
                selector(option)
            }

            // Kinds 1 and up belonged to other screens' clicks (a pop menu action, a feedback
            // item); the sort bar only creates kind 0.
            else -> Unit
        }
    }

    private companion object {
        const val KIND_REGION_OPTION = 0
    }
}
