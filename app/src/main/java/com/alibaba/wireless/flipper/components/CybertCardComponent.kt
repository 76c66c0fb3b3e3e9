/*
 * Hosts a Cybert-rendered card inside a FrameLayout. createView registers the component as the
 * page instance's render listener and returns the root. bindData asks the instance to render from
 * the data's URL and component data, and the onViewCreated callback then puts the rendered view
 * into the root.
 */
package com.alibaba.wireless.flipper.components

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.alibaba.wireless.cybertron.CTSDKInstance
import com.alibaba.wireless.cybertron.container.PageSDKInstance
import com.alibaba.wireless.cybertron.render.ICTRenderListener
import com.alibaba.wireless.flipper.model.FlipperComponentData

class CybertCardComponent(private val context: Context) : CardComponent<FlipperComponentData>(),
        ICTRenderListener {

    private val mPageSDKInstance: PageSDKInstance by lazy { PageSDKInstance(context) }
    private val mRootView: FrameLayout by lazy { FrameLayout(context) }

    override fun createView(): View {
        mPageSDKInstance.registerRenderListener(this)
        return mRootView
    }

    override fun bindData(data: FlipperComponentData) {
        mPageSDKInstance.renderByUrl("",data.renderUrl, mapOf(), data.componentData)
    }

    override fun onViewCreated(instance: CTSDKInstance?, view: View?) {
        // Clears the previous rendered view first, so repeated renders leave only the latest one
        // in the root.
        mRootView.removeAllViews()
        mRootView.addView(view)
    }

    override fun onRenderSuccess(instance: CTSDKInstance?, width: Int, height: Int) {

    }

    override fun onRefreshSuccess(instance: CTSDKInstance?, width: Int, height: Int) {

    }

    override fun onException(instance: CTSDKInstance?, errCode: String?, errMsg: String?) {

    }
}
