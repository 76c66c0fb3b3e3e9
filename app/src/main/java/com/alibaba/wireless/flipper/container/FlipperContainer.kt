/*
 * Hosts a vertical ViewPager2 whose adapter comes from the engine's base config, and routes data
 * and page-change events through it. setup must run first: it stores the engine configs, builds
 * the pager, registers a PageChangeHookCenter as its page-change callback and replaces any earlier
 * child view. The data methods reach the adapter only when it implements IDataOperator. release
 * tears down the hook center and drops the configs. The adapter and display flags are lazy, so
 * they are fixed by whatever configs exist when they are first read.
 */
package com.alibaba.wireless.flipper.container

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.flipper.FlipperEngine
import com.alibaba.wireless.flipper.config.FlipperBaseConfig
import com.alibaba.wireless.flipper.config.FlipperRenderConfig
import com.alibaba.wireless.flipper.container.pagehook.PageChangeHook
import com.alibaba.wireless.flipper.container.pagehook.PageChangeHookCenter
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.protocol.IDataOperator
import com.alibaba.wireless.flipper.protocol.IRecycle
import com.alibaba.wireless.flipper.types.ItemType

open class FlipperContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {


    /**
     * These configs are null until setup and again after release; the code here falls back to a
     * default or skips the step when they are null.
     */
    protected var mBaseConfig: FlipperBaseConfig? = null
    protected var mRenderConfig: FlipperRenderConfig? = null
    protected var mPageChangeHookCenter: PageChangeHookCenter? = null

    /**
     * Assigned only in initViewPager2, so any access before setup, including both offscreen limit
     * accessors, throws UninitializedPropertyAccessException.
     */
    lateinit var mViewPager2: ViewPager2

    private var offscreenPageLimit = -1
    /**
     * The setter forwards to a hook center that already exists; setup applies the current
     * value to a new center.
     */
    var loadMoreEnabled: Boolean = true
        set(value) {
            field = value
            mPageChangeHookCenter?.setLoadMoreEnabled(value)
        }

    /**
     * Computed on first use and never again; if the render config is null at that moment, the
     * value stays true for the container's lifetime.
     */
    protected val mIsFullScreen: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        mRenderConfig?.fullScreen ?: true
    }

    protected val mItemType: ItemType by lazy(LazyThreadSafetyMode.NONE) {
        mRenderConfig?.itemType ?: ItemType.PAGE
    }

    /**
     * Created once by the adapter factory. A later setup with another engine keeps this instance,
     * and a null result stays null, so no adapter is ever attached.
     */
    protected val mAdapter: RecyclerView.Adapter<*>? by lazy(LazyThreadSafetyMode.NONE) {
        mBaseConfig?.adapterFactory?.createAdapter(context, mIsFullScreen, mItemType)
    }


    fun setOffscreenPageLimit(value: Int) {
        offscreenPageLimit = value
        mViewPager2.offscreenPageLimit = value
    }

    fun getOffscreenPageLimit() = mViewPager2.offscreenPageLimit

    fun setup(engine: FlipperEngine) {
        mBaseConfig = engine.baseConfig
        mRenderConfig = engine.renderConfig
        // Unregisters and releases the center from an earlier setup so it no longer receives
        // events from the new pager.
        mPageChangeHookCenter?.let {
            mViewPager2.unregisterOnPageChangeCallback(it)
            it.release()
            mPageChangeHookCenter = null
        }
        initViewPager2()
        mAdapter?.let {
            mPageChangeHookCenter =
                PageChangeHookCenter(it).apply {
                    initialize(listOf("0", "1"))
                    setLoadMoreEnabled(this@FlipperContainer.loadMoreEnabled)
                    setLoadMoreOffset(mBaseConfig?.loadMoreOffset ?: 0)
                }
            mViewPager2.registerOnPageChangeCallback(mPageChangeHookCenter!!)


            // IRecycle initialization needs a non-null base config, so it is skipped when setup
            // received none.
            if (it is IRecycle && mBaseConfig != null) {
                (it as IRecycle).initialize(mBaseConfig!!)
            }
        }

        // Removes the pager from an earlier setup so only the new one is a child; its match_parent
        // params make it fill the container.
        if (childCount > 0) {
            removeAllViews()
        }
        addView(mViewPager2, mViewPager2.layoutParams)
    }

    protected open fun initViewPager2() {
        mViewPager2 = ViewPager2(context).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            // -1 is ViewPager2's default limit, which leaves offscreen retention to the
            // RecyclerView's own caching.
            offscreenPageLimit = mBaseConfig?.offscreenPageLimit ?: -1
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        }

        // With no view cache and no prefetch, pages that leave the layout go straight to the
        // recycled pool, and none are bound ahead of time.
        innerRecyclerView
            .apply {
                setItemViewCacheSize(0)
                setHasFixedSize(true)
                layoutManager?.isItemPrefetchEnabled = false
            }

        decreaseTouchSlop()

        // Pages smaller than the pager are only wanted when not full screen, so the fill check is
        // removed only then, before the adapter is attached.
        if (!mIsFullScreen) disablePageMustFill()

        if (mAdapter != null) {
            mViewPager2.adapter = mAdapter
        }
        if (mRenderConfig?.pageTransformer != null) {
            mViewPager2.setPageTransformer(mRenderConfig?.pageTransformer)
        }
    }

    /**
     * 通过反射把内部RecyclerView的mTouchSlop放大为原来的4倍。
     */
    protected fun decreaseTouchSlop() {
        try {
            val recyclerView = innerRecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // For example, a system slop of 8 px becomes 32 px, so a drag must travel further
            // before paging starts. On failure only a log line is written and the default slop
            // remains.
            touchSlopField.set(recyclerView, touchSlop * 4)
        } catch (e: Exception) {
            Log.e(this::class.java.simpleName, e.message.toString())
        }
    }

    /**
     * 让Page不强制充满容器：通过反射清空内部RecyclerView已添加的OnChildAttachStateListener。
     */
    protected fun disablePageMustFill() {
        try {
            val recyclerView = innerRecyclerView
            val childAttachedField =
                RecyclerView::class.java.getDeclaredField("mOnChildAttachStateListeners")
            childAttachedField.isAccessible = true
            // Replacing the whole list drops every listener added up to this point, not only the
            // pager's own.
            childAttachedField.set(recyclerView, ArrayList<Any>())
        } catch (e: Exception) {
            Log.e(this::class.java.simpleName, e.message.toString())
        }
    }

    val innerRecyclerView: RecyclerView
        get() = mViewPager2.getChildAt(0) as RecyclerView


    /**
     * Has no effect before setup or after release, because there is no hook center then.
     */
    fun setPageChangeCallback(callback: PageChangeHook.Callback) {
        mPageChangeHookCenter?.setCallback(callback)
    }



    fun bindData(cardDoList: List<FlipperComponentData>?) {
        (mAdapter as? IDataOperator)?.let {
            // An adapter that already has items gets the list appended; an empty one is
            // initialised with it instead.
            if (mAdapter!!.itemCount > 0) {
                it.appendData(cardDoList)
            } else {
                it.initData(cardDoList)
            }
        }
    }

    /**
     * Unlike bindData, this calls initData whatever the current item count.
     */
    fun reloadData(cardDoList: List<FlipperComponentData>?) {
        (mAdapter as? IDataOperator)?.initData(cardDoList)
    }

    fun refreshData(position: Int, cardDoList: List<FlipperComponentData>?) {
        (mAdapter as? IDataOperator)?.let {
            // Only the first element is used: refreshData(3, [a, b]) updates position 3 with a.
            // Nothing happens for a null or empty list or an empty adapter.
            if (cardDoList != null && cardDoList.isNotEmpty() && mAdapter!!.itemCount > 0)
                it.updateData(position, cardDoList[0])
        }
    }

    fun removeData(startIndex: Int, count: Int) {
        (mAdapter as? IDataOperator)?.removeData(startIndex, count)
    }

    /**
     * The lazy adapter is released but kept, so a later setup attaches this same instance to its
     * new pager.
     */
    fun release() {
        (mAdapter as? IRecycle)?.release()
        mPageChangeHookCenter?.let {
            mViewPager2.unregisterOnPageChangeCallback(it)
            it.release()
            mPageChangeHookCenter = null
        }
        mBaseConfig = null
        mRenderConfig = null
    }
}
