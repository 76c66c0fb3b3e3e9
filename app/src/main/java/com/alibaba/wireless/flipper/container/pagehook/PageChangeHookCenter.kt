/*
 * Builds hooks from type codes and forwards each page event and the callback to every hook, in
 * list order. Call initialize before setCallback, because setCallback only reaches hooks that
 * already exist. The load-more setters change only the last LoadMoreHook created, even when the
 * list repeats its code.
 */
package com.alibaba.wireless.flipper.container.pagehook

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.flipper.protocol.IRecycle

// 按配置的类型列表创建各个 hook，并把页面事件分发给它们
class PageChangeHookCenter(private val adapter: RecyclerView.Adapter<*>) : PageChangeHook(),
    IRecycle {

    companion object {
        const val SELECTED_HOOK = "0"
        const val LOAD_MORE_HOOK = "1"
        const val SELECT_HINT_HOOK = "2"
    }

    private var mLoadMoreHook: LoadMoreHook? = null
    private val mHooks = mutableListOf<PageChangeHook>()

    /**
     * Anything that is not a List is ignored. Each element is matched by its toString, so Int 0..2
     * and the strings "0".."2" both work, and unknown codes are skipped.
     */
    override fun initialize(res: Any?) {
        if (res !is List<*>) {
            return
        }
        // Initializing again replaces the earlier hooks instead of adding to them.
        if (mHooks.isNotEmpty()) {
            mHooks.clear()
        }
        for (r in res) {
            val type = r.toString()
            var hook: PageChangeHook? = null
            when (type) {
                SELECTED_HOOK -> hook = PageSelectedHook(adapter)
                LOAD_MORE_HOOK -> hook = LoadMoreHook(adapter).also { mLoadMoreHook = it }
                SELECT_HINT_HOOK -> hook = PageSelectHintHook(adapter)
            }
            if (hook != null) {
                mHooks.add(hook)
            }
        }
    }

    override fun release() {
        mHooks.clear()
        mLoadMoreHook = null
    }

    /**
     * Does nothing when no load-more hook was configured.
     */
    fun setLoadMoreEnabled(enabled: Boolean) {
        this.mLoadMoreHook?.loadMoreEnabled = enabled
    }

    fun setLoadMoreOffset(offset: Int) {
        this.mLoadMoreHook?.loadMoreOffset = offset
    }

    /**
     * Hooks created after this call keep a null callback.
     */
    override fun setCallback(callback: Callback?) {
        super.setCallback(callback)
        mHooks.forEach { it.setCallback(callback) }
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        mHooks.forEach { it.onPageScrollStateChanged(state) }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        mHooks.forEach { it.onPageScrolled(position, positionOffset, positionOffsetPixels) }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        mHooks.forEach { it.onPageSelected(position) }
    }
}
