/*
 * Frame layout that inflates a rotating list and progress bar and hands both to a
 * RotateController. Views and controller are created lazily on first access. Setting rotateParam
 * or the enable flag forwards to that controller.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R

class NewDRotateImageView(context: Context) : FrameLayout(context), RotateChild {

    /**
     * A null assignment is ignored, so the last config stays in place.
     */
    var rotateParam: RotateParam? = null
        set(value) {
            if (value == null) {
                return
            }
            field = value
            controller.setRotateConfig(value)
        }

    private val rootLazy = lazy {
        LayoutInflater.from(context).inflate(
                R.layout.layout_new_d_horizon_rotate_view,
                this,
                true)
    }
    private val listViewLazy = lazy {
        root.findViewById<View>(R.id.rotate_list) as RecyclerView
    }
    private val progressViewLazy = lazy {
        root.findViewById<View>(R.id.rotate_progress) as RotateProgressBar
    }

    private val controllerLazy = lazy {
        RotateController(listView, progressView)
    }

    val root: View
        get() = rootLazy.value

    val listView: RecyclerView
        get() = listViewLazy.value

    val progressView: RotateProgressBar
        get() = progressViewLazy.value

    val controller: RotateController
        get() = controllerLazy.value

    override fun setRotateEnable(enable: Boolean) {
        controller.setRotateEnable(enable)
    }

    /**
     * Reading listView here forces inflation at construction and routes the list's clicks and long
     * presses to this view's own listeners.
     */
    init {
        listView.setOnClickListener {
            this.performClick()
        }
        listView.setOnLongClickListener {
            this.performLongClick()
        }
    }
}
