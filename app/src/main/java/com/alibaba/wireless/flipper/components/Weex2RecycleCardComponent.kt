/*
 * Wraps a Weex2RecycleComponent in a full-size FlipperComponentView and feeds it
 * FlipperComponentData. createView places the component's view in the host frame, bindData renders
 * or refreshes it, and onDestroy destroys it.
 */
package com.alibaba.wireless.flipper.components

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.widget.FlipperComponentView
import com.alibaba.wireless.util.DisplayUtil
import app.weex2.Weex2RecycleComponent

open class Weex2RecycleCardComponent(private val context: Context) :
    CardComponent<FlipperComponentData>() {

    /**
     * Built on first access with no locking, so it must be touched from one thread; the height
     * option is getHeight() written as a decimal string.
     */
    protected open val mUiComponent: Weex2RecycleComponent by lazy(LazyThreadSafetyMode.NONE) {
        Weex2RecycleComponent(
            context, mapOf(
                "height" to getHeight().toString()
            )
        )
    }

    override fun bindData(data: FlipperComponentData) {
        if (!TextUtils.isEmpty(data.renderUrl)) {
            mUiComponent.setRenderListener(Weex2RenderStateListener(data))
            // The first bind renders from renderUrl; later binds only refresh with componentData,
            // and an empty renderUrl skips both.
            if (mUiComponent.isRenderCalled) {
                mUiComponent.refresh(data.componentData, null)
            } else {
                mUiComponent.renderByUrl(data.renderUrl, data.componentData, null)
            }
        }
    }

    protected open val mHostView: FrameLayout = FlipperComponentView(context).also {
        it.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    override fun createView(): View {
        val view = mUiComponent.createView()
        mHostView.addView(view)
        return mHostView
    }

    override fun onDestroy() {
        mUiComponent.destroy()
    }

    protected open fun getHeight(): Int {
        // Requires the context to be an Activity; otherwise the cast throws ClassCastException.
        return DisplayUtil.getActivityHeight(context as Activity) + DisplayUtil.getStatusBarHeight()
    }

}
