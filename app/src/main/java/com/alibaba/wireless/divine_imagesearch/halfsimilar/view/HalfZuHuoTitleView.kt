/*
 * Renders the header of the half-screen similar-search sheet: a title and a close button.
 * Inflation is lazy, so the layout is built when onUpdate first touches the title or the button.
 * onUpdate reads the title from the component's "data" JSONObject and wires the close button. A
 * click walks from the HostContext to its FragmentActivity and dismisses the bottom sheet tagged
 * "halfSimilar".
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.searchlist.HostContext

class HalfZuHuoTitleView @JvmOverloads constructor(
    context: HostContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent {

    private val root by lazy {
        LayoutInflater.from(context.context)
            .inflate(R.layout.layout_region_bar_outfit_title, this, true)
    }

    private val closeBtn by lazy {
        root.findViewById<View>(R.id.region_bar_close) as ImageView
    }

    private val title by lazy {
        root.findViewById<View>(R.id.region_bar_outfit_title) as TextView
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // The component must carry a JSONObject under "data". Its "title" string becomes the text.
        title.text = component.data["data"].let {
            it as JSONObject
        }.let {
            it.getString("title")
        }

        // Each update sets a new listener, which replaces the old one.
        initCloseAction()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    // The close button dismisses the enclosing "halfSimilar" bottom sheet
    private fun initCloseAction() {
        closeBtn.setOnClickListener {
            // The view's context is the HostContext passed to the constructor. Any other context
            // yields null, and the click does nothing.
            when (val activity = context) {
                is HostContext -> {
                    activity.context
                }
                else -> {
                    null
                }
            }?.let {
                // A wrapped context that is not a FragmentActivity also ends the chain, so nothing
                // is dismissed.
                it as? FragmentActivity
            }?.supportFragmentManager?.let {
                dismissBottomSheetDialogFragment("halfSimilar", it)
            }
        }
    }

    // Dismisses the bottom sheet with the given tag if it is shown and not being removed
    private fun dismissBottomSheetDialogFragment(tag: String, fm: FragmentManager) {
        val fragment = fm.findFragmentByTag(tag)

        if (fragment is BottomSheetDialogFragment) {
            // Only a sheet that is attached and not already being removed is dismissed. A repeated
            // click during the closing animation does nothing.
            if (fragment.isAdded && fragment.isRemoving.not()) {
                fragment.dismiss()
            }
        }
    }
}
