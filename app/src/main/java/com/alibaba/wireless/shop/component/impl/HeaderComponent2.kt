/*
 * Renders the "header" protocol slice into the shop view's header container and reports the
 * header's measured height to the shop view as its first-step height. The nested builder creates
 * an instance keyed by "header". onCreateView inflates the layout and keeps the placeholder, the
 * root view and a layout listener. onBindView renders the "root" structure, swaps it into the item
 * view and posts applyHeaderLayout, which stores the height and registers the listener.
 * updateFirstStepHeight pushes later height changes, and onDestroy unregisters the listener.
 */
package com.alibaba.wireless.shop.component.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.ext.logE
import com.alibaba.wireless.shop.view.api.IShopView
import app.shop.component.ShopComponent
import kotlin.math.max

class HeaderComponent2(dataReferenceKey: List<String>) : ShopComponent(dataReferenceKey) {

    private var placeholder: View? = null
    private var rootView: View? = null
    private var layoutListener: ShopViewLayoutListener? = null
    /**
     * Last height written to the shop view, kept so that updateFirstStepHeight can skip unchanged
     * values.
     */
    private var firstStepHeight = 0F
    /**
     * Floor for reported heights, so a header measured at 0 still reports 1.
     */
    private val minHeight = 1F

    class HeaderComponentBuilder: IComponent.Builder {
        override fun build(): ShopComponent {
            return HeaderComponent2(dataReferenceKey())
        }

        override fun dataReferenceKey(): List<String> {
            return listOf("header")
        }
    }

    override fun onCreateView(context: Context, iShopView: IShopView): IComponent.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.component_header, iShopView.rootContainer, false)
        placeholder = view.findViewById(R.id.placeholder)
        rootView = view
        layoutListener = ShopViewLayoutListener(view, this, iShopView)
        return IComponent.ViewHolder(view, iShopView)
    }

    override fun onDestroy() {
        // Detaches the listener that applyHeaderLayout attached, so the view tree stops calling
        // back into a destroyed component.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onBindView(viewHolder: IComponent.ViewHolder, data: Map<String, Protocol>) {
        val cyberContext = viewHolder.shopView.getCyberContext()
        // The context's protocol is replaced with this component's slice before rendering; a
        // missing "header" key leaves it null and hits the rootType check below.
        cyberContext.protocol = data[type()]
        val rootType = cyberContext.protocol?.structure?.get("root")?.type
        if (rootType == null) {
            ComponentLogger.logError("componentHeaderError", "rootType is null")
            return
        }
        val shopViewModel = viewHolder.shopView.shopViewModel
        val viewResult = cyberContext.containerRenderer.render("root", viewHolder.itemView.context)
        val firstChildId =  data[type()]?.structure?.get("root")?.children?.getOrNull(0)
        val firstChild = firstChildId?.let { data[type()]?.component?.get(it) }
        // Only a Boolean true counts, so a missing value or the string "true" gives false.
        val isHeaderDataAvailable = firstChild?.data?.get("buildInData") == true
        // Success also needs a ViewGroup with at least one child; a non-ViewGroup view counts as 0
        // children and takes the error branch.
        if (viewResult?.state == ViewResultState.SUCCESS && ((viewResult.view as? ViewGroup)?.childCount ?: 0) > 0) {
            cyberContext.cyberRoot = viewResult.view
            viewHolder.itemView.apply {
                val isViewGroup = this is ViewGroup
                (this as? ViewGroup)?.removeAllViews()
                (this as? ViewGroup)?.addView(viewResult.view)
                // The placeholder is appended only for built-in data; otherwise applyHeaderLayout
                // removes it.
                if (isHeaderDataAvailable) {
                    if (isViewGroup) {
                        (this as? ViewGroup)?.addView(placeholder)
                    }
                }
                // Posted so that measuredHeight is read after the new children have been laid out.
                post {
                    applyHeaderLayout(isHeaderDataAvailable, this, this@HeaderComponent2, viewHolder)
                }
            }
            if (!isHeaderDataAvailable) {
                // For example, a first child whose data has 3 entries, or no first child at all,
                // records false; 4 or more entries records true.
                shopViewModel.trackInfo?.isStabilityHeaderSuccess = (firstChild?.data?.size ?: 0) >= 4
            }
        } else {
            if (!isHeaderDataAvailable) {
                shopViewModel.trackInfo?.isStabilityHeaderSuccess = false
            }
            ComponentLogger.logError("componentHeaderError", "state:${viewResult.state},childCount:${(viewResult.view as? ViewGroup)?.childCount}")
            logE("HeaderComponent", "viewResult?.state is not success")
        }
    }

    private fun applyHeaderLayout(
            isHeaderDataAvailable: Boolean,
            view: View,
            headerComponent2: HeaderComponent2,
            viewHolder: IComponent.ViewHolder
    ) {
        if (!isHeaderDataAvailable) {
            (view as? ViewGroup)?.removeView(headerComponent2.placeholder)
        }
        // For example, a measured height of 0 gives 1F and 180 gives 180F; the same value goes to
        // both the component and the shop view.
        headerComponent2.firstStepHeight = max(viewHolder.itemView.measuredHeight.toFloat(), headerComponent2.minHeight)
        viewHolder.shopView.firstStepHeight = headerComponent2.firstStepHeight
        // Removing before adding keeps repeated binds from registering the same listener twice.
        headerComponent2.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(headerComponent2.layoutListener)
        headerComponent2.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(headerComponent2.layoutListener)
    }

    override fun type(): String {
        return "header"
    }

    companion object {
        @JvmStatic
        fun updateFirstStepHeight(
                view: View,
                headerComponent2: HeaderComponent2,
                shopView: IShopView
        ) {
            val step = max(view.measuredHeight.toFloat(), headerComponent2.minHeight)
            // For example, if 180 is stored and the view still measures 180, nothing is written;
            // at 200, both the shop view and the component are updated.
            if (headerComponent2.firstStepHeight != step) {
                shopView.firstStepHeight = step
                headerComponent2.firstStepHeight = step
            }
        }
    }

}
