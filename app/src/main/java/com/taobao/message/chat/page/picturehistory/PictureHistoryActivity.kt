/*
 * Hosts a login-required screen that renders a picture-history layer inside a dynamic component
 * container. onCreate builds the container, injects the layer and gallery components, and renders
 * one ComponentInfo. It then inflates the layout and attaches the container's view to the grid
 * layout. The container lives in a lateinit field that getDynamicContainer hands out, so it is
 * only set once onCreate has run. Page tracking starts on resume and stops on pause.
 */
package com.taobao.message.chat.page.picturehistory

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.wireless.R
import com.taobao.message.chat.component.gallery.ComponentGallery
import com.taobao.message.chat.component.gallery.PictureHistoryLayer
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.ComponentInfo
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer
import com.taobao.message.container.common.custom.protocol.OpenContext
import com.taobao.message.container.dynamic.container.DynamicContainer
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.ui.container.precompile.MessageBaseActivity

class PictureHistoryActivity : MessageBaseActivity(), INeedDynamicContainer {

    private val TAG = "PictureHistory"
    private lateinit var mContainer: DynamicContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before any content view is set. A failure is
        // logged, and it is rethrown only in debug builds.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (exception: Throwable) {
            MessageLog.e(TAG, exception)
            if (Env.isDebug()) {
                throw exception
            }
        }
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        val identifier: String = getIdentifier()
        mContainer = DynamicContainer(this, identifier)
        val componentFactory = mContainer.getComponentFactory()
        componentFactory.injectComponent(PictureHistoryLayer())
        componentFactory.injectComponent(ComponentGallery())
        val componentInfos: MutableList<ComponentInfo> = ArrayList()
        val componentInfo = ComponentInfo()
        componentInfo.bizId = "defaultCommon"
        componentInfo.name = "layer.message.picture.history"
        componentInfos.add(componentInfo)
        mContainer.render(componentInfos)

        setContentView(R.layout.alimp_media_history_layout)
        findViewById<ImageView>(R.id.title_back).setOnClickListener { onBackClick(this, it) }

        // This lookup depends on setContentView having run above. Otherwise the view would be
        // missing, and the addView call would fail.
        val container: ViewGroup = findViewById<RelativeLayout>(R.id.grid_layout)
        container.addView(mContainer.view, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onPause() {
        super.onPause()
        UTWrapper.leavePage(this)
    }

    override fun onResume() {
        super.onResume()
        UTWrapper.record4PageWithSPM(this, "Page_viewAllMedia", null, "14977690", null)
    }

    override fun onReady() {
    }

    override fun isLoginRequired(): Boolean {
        return true
    }

    override fun getDynamicContainer(): OpenContext {
        return mContainer
    }

    companion object {
        /**
         * Static so that it can be called as a plain method outside Kotlin. It finishes the given
         * activity whatever view was clicked.
         */
        @JvmStatic
        fun onBackClick(activity: PictureHistoryActivity, view: View) {
            activity.finish()
        }
    }
}
