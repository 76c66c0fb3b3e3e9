/*
 * Runs one deferred UI callback chosen by an integer action code, casting target and argument to
 * the types that code expects. Code 0 reveals the activity's bottom float area and puts a rendered
 * view in it. Codes 1 to 4 forward to static helpers on the image-search, detail, region-bar and
 * DinamicX classes. Every other code updates a header component. The casts are unchecked, so the
 * caller must pair each code with matching objects; a mismatch throws ClassCastException when the
 * runnable executes.
 */
package app.action2

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity
import com.alibaba.wireless.newsearch.result.view.bar.RegionBar
import com.alibaba.wireless.newsearch.result.view.bar.RegionBarLoader
import com.taobao.android.dinamicx.DXRootView
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO
import com.taobao.message.container.ui.component.header.HeaderComponent

import kotlin.jvm.functions.Function1

import ai.util.DXViewRenderer

/**
 * 按 [action] 选择要执行的操作，作用于 [target]，[argument] 为其参数
 */
class DispatchRunnable(
    @JvmField val action: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // Needs a CyberRenderModule target and a ViewResult argument. If there is no
                // activity or no bottom_float_area view, nothing happens.
                val target = target as CyberRenderModule
                val result = argument as ViewResult
                val activity = target.detailContext.activity
                val frameLayout = activity?.findViewById<FrameLayout>(R.id.bottom_float_area)

                if (frameLayout != null){
                    frameLayout.visibility = View.VISIBLE
                    frameLayout.addView(result.view as View)

                    // The listener is registered after the view is added, so it sees the layout
                    // pass that includes the new child.
                    frameLayout.viewTreeObserver.addOnGlobalLayoutListener(AppInitializer(frameLayout,target))
                }

            }
            1 -> {
                QSimilarActivity.applyRegionEdit(
                    target as QSimilarActivity,
                    argument as Rect?
                )
            }
            // Code 2 applies a possibly null Bitmap to a NewDetailV2Activity.
            2 -> {
                NewDetailV2Activity
                    .applyBitmap(
                        target as NewDetailV2Activity,
                        argument as Bitmap?
                    )
            }
            // Codes 3 and 4 deliver a possibly null result to a one-argument callback passed as
            // target.
            3 -> {
                RegionBarLoader.invokeResult(
                    target as Function1<RegionBar?, Unit?>,
                    argument as RegionBar?
                )
            }
            4 -> {
                DXViewRenderer.invokeOnReady(
                    target as Function1<DXRootView?, Unit?>,
                    argument as DXRootView?
                )
            }
            else -> {
                // Catches every code outside 0 to 4, not only 5.
                HeaderComponent.runUpdateMoreItem(
                    target as HeaderComponent,
                    argument as DynamicViewVO?
                )
            }
        }
    }
}
