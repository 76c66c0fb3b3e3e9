/*
 * Acts as the container view for one cyber item and hosts optional debug overlays. Construction
 * fixes its id and gives it ConstraintLayout params of full width and wrap-content height. Each
 * update call shows or hides a debug button according to DinamicSettings.isDinamicToolOpen. When
 * the data board is open, it also hands the item's trackInfo to DataBoardManager, and
 * GlobalLayoutListener adds the returned view after layout.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.v2.common.isDataBoardOpen
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.roc.debug.DataBoardManager
import com.alibaba.wireless.roc.debug.DinamicSettings
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2

class CyberItemContainerView @JvmOverloads constructor(
    context: Context,
    private val disableCyberContainerMiniHeight: Boolean = false,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var debugView: TextView? = null

    private fun init() {
        id = R.id.cyber_item_container
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Keeps a 1 pixel minimum height unless disableCyberContainerMiniHeight is set.
        if (!disableCyberContainerMiniHeight) {
            minimumHeight = 1
        }
        layoutParams = params
    }

    init {
        init()
    }

    fun update(itemModel: ItemModel) {
        if (DinamicSettings.isDinamicToolOpen) {
            // The button is built once, and later calls only retag it. The click handler reads the
            // model from the tag, so it acts on the item bound most recently, not the one the
            // button was created with.
            if (debugView == null) {
                debugView = TextView(context)
                debugView?.text = "查看数据"
                debugView?.textSize = 13.0f
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.cornerRadius = DensityUtil2.dipToPixel(4.0f).toFloat()
                drawable.setColor(Color.parseColor("#A0ff5900"))
                debugView?.background = drawable
                debugView?.setPadding(4, 4, 4, 4)
                debugView?.setTextColor(Color.WHITE)
                debugView?.tag = itemModel
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER
                debugView?.layoutParams = layoutParams
                addView(debugView)
                debugView?.setOnClickListener {
                    // On click, the tagged model's protocol and data are written as pretty-printed
                    // JSON into the cyber_info_cache cache. An activity for the component info
                    // action is then started within this app's package, with type and version as
                    // extras. The application is passed as the starting context, and Android
                    // requires the new-task flag when an activity starts from a non-activity
                    // context.
                    val itemModel = debugView?.tag as ItemModel?
                    val containerCacheFacade = ContainerCacheFacade("cyber_info_cache")
                    containerCacheFacade.put("protocol", if (itemModel == null) "" else JSON.toJSONString(itemModel.protocol, true))
                    containerCacheFacade.put("data", if (itemModel == null) "" else JSON.toJSONString(itemModel.data, true))
                    val intent = Intent("com.alibaba.cyber.component.info")
                    intent.putExtra("name", itemModel?.protocol?.componentType)
                    intent.putExtra("version", itemModel?.protocol?.version)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage(AppUtil.getPackageName())
                    IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent)
                }
            } else {
                debugView?.tag = itemModel
            }
            debugView?.visibility = View.VISIBLE
        } else {
            // Hiding with GONE frees the button's space, and the button is kept for reuse when the
            // tool is turned on again.
            if (debugView != null && debugView?.visibility == View.VISIBLE) {
                debugView?.visibility = View.GONE
            }
        }
        if (isDataBoardOpen()) {
            val container = this@CyberItemContainerView
            DataBoardManager.update(itemModel.data?.getJSONObject("trackInfo"), container, itemModel.protocol?.componentType!!, object : DataBoardManager.DataCallback {
                override fun update(view: View) {
                    // Each callback registers a new one-shot listener, so the board view is added
                    // only after the container's next layout.
                    container.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(container, view))
                }
            })
        }
    }
}
