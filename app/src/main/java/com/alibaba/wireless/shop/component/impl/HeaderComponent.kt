/*
 * Renders the shop header from the "header" protocol entry through the cyber container renderer,
 * puts the rendered view into the inflated host layout, and reports the header's measured height
 * to the shop view as firstStepHeight. onCreateView must run before onBindView, because binding
 * uses the placeholder view and the layout listener that onCreateView creates. After a successful
 * bind, a global layout listener keeps firstStepHeight in step with later size changes until
 * onDestroy unregisters it.
 */
package com.alibaba.wireless.shop.component.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.component.api.AbstractComponent
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.ext.NewShopMainSLSHelper
import com.alibaba.wireless.shop.ext.logE
import com.alibaba.wireless.shop.view.api.IShopView

class HeaderComponent(dataReferenceKey: List<String>) : AbstractComponent(dataReferenceKey) {

    /**
     * Floor for reported heights, so a header measured at 0 pixels still reports 1f.
     */
    private val leastHeight: Float = 1f
    /**
     * Last height written to firstStepHeight, shared by the posted block and the layout listener.
     */
    private var contentHeight: Float = 0f
    private var itemView: View? = null
    private var placeholderView: View? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    override fun onCreateView(context: Context, iShopView: IShopView): IComponent.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.component_header, iShopView.rootContainer, false)
        placeholderView = view.findViewById(R.id.placeholder)
        itemView = view
        // Created here but attached only in onBindView's posted block.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val measuredHeight = view.measuredHeight
            val measuredHeightFloat = measuredHeight.toFloat().coerceAtLeast(leastHeight)
            // Writes only on change: a 0-pixel measure becomes 1f, is written once, and identical
            // later passes are skipped.
            if(contentHeight != measuredHeightFloat){
                iShopView.firstStepHeight = measuredHeightFloat
                contentHeight = measuredHeightFloat
            }
        }
        return IComponent.ViewHolder(view, iShopView)
    }

    override fun onBindView(viewHolder: IComponent.ViewHolder, data: Map<String, Protocol>) {
        val cyberContext = viewHolder.iShopView.getCyberContext()
        cyberContext.protocol = data[type()]
        // Without a "root" node, binding stops after logging and the host keeps its inflated
        // content.
        val rootType = cyberContext.protocol?.structure?.get("root")?.type ?: run {
            NewShopMainSLSHelper.putMonitorValue("componentHeaderError", "rootType is null")
            return
        }
        val shopViewModel = viewHolder.iShopView.shopViewModel
        val containerRenderer = cyberContext.containerRenderer
        val result = containerRenderer.render("root", viewHolder.itemView.context)
        // Reads the data of root's first child component, which decides isMediaHeader through the
        // "buildInData" path.
        val componentData = data[type()]?.structure?.get("root")?.children?.getOrNull(0).let {
            data[type()]?.component?.get(it)?.data
        }
        val isMediaHeader = componentData?.getBooleanByPath("buildInData") == true
        // Success needs SUCCESS state plus a rendered ViewGroup with at least one child; a
        // non-ViewGroup view counts as failure.
        if (result?.state == ViewResultState.SUCCESS && result.view?.let{ (it as? ViewGroup)?.childCount?:0 > 0}?:false) {
            cyberContext.cyberRoot = (result.view)
            // Clears the host, including the inflated placeholder, then adds the rendered view and
            // re-adds the placeholder after it only for media headers.
            viewHolder.itemView.run {
                (this as? ViewGroup)?.removeAllViews()
                (this as? ViewGroup)?.addView(result.view)
                if(isMediaHeader){
                    (this as? ViewGroup)?.addView(placeholderView)
                }
            }
            // Posted so the height is read after the new children have been laid out.
            viewHolder.itemView.post {
                if(!isMediaHeader) {
                    viewHolder.itemView.run {
                        (this as? ViewGroup)?.removeView(placeholderView)
                    }
                }
                contentHeight = viewHolder.itemView.measuredHeight.toFloat().coerceAtLeast(leastHeight)
                viewHolder.iShopView.firstStepHeight = contentHeight
                // Removing before adding keeps repeated binds from registering the listener twice.
                itemView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                itemView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            }
            if(!isMediaHeader) {
                shopViewModel.trackInfo?.run {
                    // The header counts as stable only when its component data has at least four
                    // entries.
                    isStabilityHeaderSuccess = (componentData?.size ?: 0) >= 4
                }
            }
        } else {
            if(!isMediaHeader) {
                shopViewModel.trackInfo?.isStabilityHeaderSuccess = false
            }
            NewShopMainSLSHelper.putMonitorValue(
                "componentHeaderError",
                "state:${result?.state},childCount:${(result?.view as? ViewGroup)?.childCount}"
            )
            logE("HeaderComponent", "viewResult?.state is not success")
        }
    }

    /**
     * Walks a dot-separated path through nested objects and arrays; yields the value only if it is a Boolean.
     */
    private fun JSONObject.getBooleanByPath(path: String): Boolean? {
        var value: Any? = this
        for (key in path.split(".")) {
            value = when (value) {
                is JSONObject -> value[key]
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    // Invalid indexes give null instead of throwing; "items.5" on a three-element
                    // array yields null.
                    if (index == null || index < 0 || index >= value.size) return null
                    value[index]
                }
                else -> return null
            }
        }
        // A final value such as the string "true" is not a Boolean and gives null.
        return value as? Boolean
    }

    override fun onDestroy() {
        // Unregisters the listener that the posted block in onBindView attached.
        itemView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun type(): String = "header"

    class Builder : IComponent.Builder {
        override fun dataReferenceKey(): List<String> = listOf("header")

        override fun build(): AbstractComponent = HeaderComponent(dataReferenceKey())
    }
}
