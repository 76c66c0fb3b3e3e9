/*
 * Reacts to render callbacks for the recommendation list; only onViewCreated does work, and the
 * other callbacks just log. When the rendered root is a TRecyclerView, it is styled and moved into
 * manager.nestedScrollLayout in place of the view tagged "tag_recommend". Its first decoration is
 * then swapped for a RecommendItemDecoration. If an activity is available, it also sets
 * manager.insertCardHandler and registers a NestedItemClickListener, so taps on items reach
 * notifyInsertCard.
 */
package com.alibaba.wireless.detail_ng.components.nestedview

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cybertron.CTSDKInstance
import com.alibaba.wireless.cybertron.render.ICTRenderListener
import com.alibaba.wireless.cybertron.widget.BaseRvItemClickListener
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardHandler
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.uikit.feature.view.TRecyclerView
import app.list.LegacyItemDecoration
import com.alibaba.wireless.detail_ng.components.recommend.RecItemDecoration as RecommendItemDecoration

class NestedRenderListener(manager: NestedViewManager) : ICTRenderListener {
    private val manager: NestedViewManager = manager;


    override fun onRefreshSuccess(p0: CTSDKInstance?, p1: Int, p2: Int) {
        Log.e("TAG", "onRenderSuccess: ")
    }

    override fun onException(p0: CTSDKInstance?, p1: String?, p2: String?) {
        Log.e("TAG", "onRenderSuccess: ")
    }


    override fun onViewCreated(instance: CTSDKInstance?, rootView: View?) {
        if (rootView is TRecyclerView) {
            rootView.setBackgroundColor(Color.parseColor("#eeeeee"))
            // Turning clipChildren off lets child views draw past their own bounds. The bottom
            // padding leaves 60dp of room below the last item.
            rootView.clipChildren = false
            rootView.setPadding(0,0,0, DensityUtil2.dipToPixel(60f))
            rootView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val offLineView =
                manager.nestedScrollLayout?.findViewWithTag<View?>("tag_recommend")
            // The placeholder is removed before the list is added. addView appends the list as the
            // layout's last child, not at the placeholder's index.
            ODUtils.removeFromParent(offLineView as LLinearLayout)
            manager.nestedScrollLayout?.addView(rootView)

            val itemDecorationAt = rootView.getItemDecorationAt(0)
            // Only the decoration at index 0 is checked. When it is a LegacyItemDecoration it is
            // replaced, using the instance's layout protocol when one exists and the activity-only
            // constructor otherwise.
            if (itemDecorationAt is LegacyItemDecoration) {
                rootView.removeItemDecoration(itemDecorationAt)
                if (manager.cybertronInstance != null && manager.cybertronInstance?.getLayoutProtocolDo() != null) {
                    rootView.addItemDecoration(
                        RecommendItemDecoration(
                            manager.detailContext.activity,
                            manager.cybertronInstance?.getLayoutProtocolDo()
                        )
                    )
                } else {
                    rootView.addItemDecoration(RecommendItemDecoration(manager.detailContext.activity))
                }
            }

            val activity = manager.detailContext.activity
            if (activity != null) {
                // The insert-card handler is assigned before the click listener is registered, so
                // it is already set when the first tap is forwarded.
                val hostView = rootView as RecyclerView
                manager.insertCardHandler = InsertCardHandler(
                    manager.InsertCardAdapterContext(
                        hostView,
                        activity
                    )
                )
                // 注册点击跟踪监听器
                val itemClickListener = BaseRvItemClickListener(
                    activity,
                    hostView,
                    NestedItemClickListener(manager, rootView)
                )
                rootView.addOnItemTouchListener(itemClickListener)
            }

        }
    }

   override fun onRenderSuccess(p0: CTSDKInstance?, p1: Int, p2: Int) {
        Log.e("TAG", "onRenderSuccess: ")
    }
}
