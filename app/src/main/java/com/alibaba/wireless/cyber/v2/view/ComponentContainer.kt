/*
 * Wraps an optional content view in a full-width FrameLayout and passes the host's lifecycle calls
 * on to that content when it implements the component interfaces. A debug overlay, created lazily
 * by update, gets its cyberContext on attach, create, resume and update, and loses it on pause,
 * detach and destroy. When the data board is on, update also hands trackInfo to DataBoardManager
 * and adds the returned view once the container has height.
 */
package com.alibaba.wireless.cyber.v2.view

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.alibaba.wireless.cyber.v2.common.isDataBoardOpen
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.roc.debug.DataBoardManager

/**
 * v2.0版容器，作为组件和native容器间的桥梁
 */
class ComponentContainer(context: Context, val content: View? = null) :
    FrameLayout(context), INativeComponent2{

    /**
     * Stays null until update runs with debug on, so lifecycle calls before that leave the overlay
     * untouched.
     */
    private var debugView: DebugComponentView? = null

    init {
        // Width fills the parent while height wraps the children, so an empty container can
        // measure zero height and skip the data-board view.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            )

        // Added first, so the content sits beneath any debug or data-board view added later in the
        // frame.
        content?.let {// 初始化content
            addView(it)
        }
    }

    override fun onAttach(context: Context, cyberContext: CyberContext) {
        if (content is INativeComponent2) {
            content.onAttach(context, cyberContext)
        }
        debugView?.apply {
            this.cyberContext = cyberContext
        }
    }

    override fun onCreate(context: Context, cyberContext: CyberContext) {
        if (content is INativeComponent2) {
            content.onCreate(context, cyberContext)
        }
        debugView?.apply {
            this.cyberContext = cyberContext
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        // Unlike the other callbacks, destroy and update only require content to implement
        // INativeComponent.
        if (content is INativeComponent) {
            content.onDestroy(context, cyberContext)
        }
        debugView?.apply {
            this.cyberContext = null
        }
    }

    override fun onDetach(context: Context, cyberContext: CyberContext) {
        if (content is INativeComponent2) {
            content.onDetach(context, cyberContext)
        }
        debugView?.apply {
            this.cyberContext = null
        }
    }

    override fun onPause(context: Context, cyberContext: CyberContext) {
        if (content is INativeComponent2) {
            content.onPause(context, cyberContext)
        }
        // Pause clears the overlay's context like detach does, and resume sets it again.
        debugView?.apply {
            this.cyberContext = null
        }
    }

    override fun onResume(context: Context, cyberContext: CyberContext) {
        if (content is INativeComponent2) {
            content.onResume(context, cyberContext)
        }
        debugView?.apply {
            this.cyberContext = cyberContext
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        if (content is INativeComponent) {
            content.onUpdate(context, cyberContext, component)
        }
        debugView?.apply {
            this.cyberContext = cyberContext
        }
    }

    /**
     * 更新管理到本组件的组件数据信息以及visible信息
     */
    fun update(component: Component) {
        if (isDebugOpen()) {
            // The first update with debug on creates the overlay and adds it on top; later calls
            // only retag it with the newest component.
            if (debugView == null) {
                debugView = DebugComponentView(context, component).apply {
                    this@ComponentContainer.addView(this)
                }
            } else {
                debugView?.setTag(component)
            }
            debugView?.visibility = VISIBLE
        } else {
            // Hidden rather than removed, so turning debug back on reuses the same overlay.
            debugView?.visibility = GONE
        }

        if (isDataBoardOpen()) {
            DataBoardManager.update(
                component.data?.getJSONObject("trackInfo"),
                this,
                component.template.componentType,
                object : DataBoardManager.DataCallback {
                    override fun update(view: View) {
                        // Waits for the next global layout so the container's measured height is
                        // known before deciding to add the view.
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Removed on its first call, so each callback checks only one
                                // layout pass.
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                // 垂直存在尺寸信息后再添加布局
                                if (measuredHeight > 0) {
                                    // Skips a view that already has a parent, so repeated updates
                                    // don't add the same board view twice.
                                    if (view.parent == null) {
                                        addView(view)
                                    }
                                }
                            }
                        })
                    }
                })
        }
    }
}
