/*
 * Handles a side-slip gesture on a detail page as the listener of SideSlipFrameLayout. The layout
 * asks whether the container should handle a touch, then reports drag distance, a cancel, or
 * reaching the threshold. During a drag the sliding layout follows the finger up to slideDistance,
 * and the arrow rotates from 0 to 180 degrees once the pull passes rotateStartOffset. Crossing
 * that offset vibrates and sends an exposure track once per pass, guarded by state.vibrated.
 * Cancel and reach both animate the layout back to the x stored in the shared initialX, and reach
 * also opens targetUrl when it is non-empty.
 */
package app.detail.sideslip

import android.content.Context
import android.net.Uri
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.detail_ng.components.bottombar.view.RoundFrameLayout
import com.alibaba.wireless.detail_ng.components.nestedview.ODNestedScrollLayout
import com.alibaba.wireless.detail_ng.components.sideslip.SideSlipFrameLayout
import com.alibaba.wireless.nav.Navn

import app.track.OfferDetailTracker

import kotlin.jvm.internal.Ref

class SideSlipController(
    private val state: SideSlipState,
    private val slidingLayout: RoundFrameLayout?,
    private val initialX: Ref.IntRef,
    private val arrowIcon: ImageView?,
    private val sideSlipLayout: SideSlipFrameLayout,
    private val trackParams: HashMap<String, String>?,
    private val targetUrl: String?
) : SideSlipFrameLayout.ISideSlipListener {

    /**
     * Set on the first handled onSideSlip so that initialX is read from the layout at most once.
     * Later moves are then measured from a fixed origin rather than from the already shifted x.
     */
    private var initialXCaptured = false

    /**
     * Returns true when the nested container is past its first page or no component lies under the
     * point. Otherwise it returns true only if the component's type is in allowedTypes, and a null
     * allowedTypes gives false.
     */
    override fun checkHandleByContainer(x: Float, y: Float): Boolean {
        val container = state.detailContext.activity?.findViewById<View>(R.id.nested_container)
        if (container is ODNestedScrollLayout && container.currentIndex > 0) {
            return true
        }

        // Null when the point misses every recycler child, the adapter is not a ListAdapter, or
        // the lookup threw.
        val component: Component? = findCurrentComponent(x, y)
        return if (component == null) {
            true
        } else state.allowedTypes?.contains(component.template?.componentType)
            ?: false
    }

    override fun onSideSlip(absDx: Float) {
        // Without a sliding layout nothing can move, so the event is dropped and no origin is
        // recorded.
        slidingLayout ?: return
        if (!initialXCaptured) {
            // Zero in the shared ref means no origin has been recorded yet, and a nonzero value
            // set elsewhere is kept.
            if (initialX.element == 0) {
                initialX.element = slidingLayout.x.toInt()
            }
            initialXCaptured = true
        }
        // A leftward pull arrives as a negative absDx, so negating it gives the positive pulled
        // distance; for example, -40 becomes 40.
        val modeAbsDx = -absDx

        // Dropping back below the offset clears vibrated, so crossing it again vibrates and tracks
        // again.
        if (modeAbsDx < state.rotateStartOffset) {
            state.vibrated = false
            arrowIcon?.setImageResource(R.drawable.icon_side_slip_left)
        } else {
            val vibrator: Vibrator? =
                sideSlipLayout.context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            if (!state.vibrated) {
                if (vibrator != null && vibrator.hasVibrator()) {
                    vibrator.vibrate(100)
                }
                //曝光
                OfferDetailTracker.trackExposeWithArgs(
                    sideSlipLayout.context,
                    "/1688.od_offerdetail.swipe",
                    trackParams
                )
            }
            state.vibrated = true
        }

        if (modeAbsDx < state.slideDistance) {
            // Maps the pull between the offset and slideDistance onto 0–180 degrees. With an
            // offset of 36, a distance of 50 and a pull of 43, the result is 7/14*180 = 90.
            val rotate = if (modeAbsDx > state.rotateStartOffset) {
                (modeAbsDx - state.rotateStartOffset) / (state.slideDistance - state.rotateStartOffset) * 180
            } else 0f
            arrowIcon?.animate()?.rotation(rotate)
                ?.setDuration(0)?.start()
            // A zero duration makes the layout jump with the finger; origin plus a negative absDx
            // moves it left.
            slidingLayout.animate().x(initialX.element + absDx)
                .setDuration(0)
                .start()
        } else {
            // Past slideDistance, the arrow and the layout are clamped at 180 degrees and at
            // origin minus slideDistance.
            arrowIcon?.animate()?.rotation(180f)
                ?.setDuration(0)?.start()
            slidingLayout.animate().x(
                initialX.element - state.slideDistance.toFloat()
            ).setDuration(0).start()
        }
    }

    override fun onSlipCancel() {
        OfferDetailTracker.trackClickWithJson(
            "/1688.od_offerdetail.swipe.cancel",
            state.extraData,
            sideSlipLayout.context
        )
        // Springs back over 100 ms; the arrow rotation is not reset here.
        slidingLayout?.animate()?.x(initialX.element.toFloat())?.setDuration(100)?.start()
    }

    /**
     * 滑动到指定距离
     */
    override fun onSlipReach() {
        slidingLayout ?: return
        // The layout returns to its origin even when there is no URL to open.
        slidingLayout.animate().x(initialX.element.toFloat()).setDuration(100).start()
        if (!TextUtils.isEmpty(targetUrl)) {
            OfferDetailTracker.trackClickWithJson(
                "/1688.od_offerdetail.swipe",
                state.extraData,
                sideSlipLayout.context
            )
            Navn.from().to(Uri.parse(targetUrl))
        }
    }

    /**
     * Converts screen coordinates to recycler-local ones via getLocationOnScreen, finds the child
     * under the point and its adapter position, and returns the node at that position if it is a
     * Component. Any exception is logged and yields null.
     */
    private fun findCurrentComponent(x: Float, y: Float): Component? {
        try {
            var component: Component? = null

            val location = IntArray(2)
            state.detailContext.recyclerView?.getLocationOnScreen(location)

            val view = state.detailContext.recyclerView?.findChildViewUnder(
                x - location[0],
                y - location[1]
            )
            val adapterPosition = if (view != null) {
                state.detailContext.recyclerView?.getChildAdapterPosition(view)
            } else {
                -1
            } ?: -1
            val nodeListSize =
                (state?.detailContext?.recyclerView?.adapter as? ListAdapter)?.getNodeList()?.size ?: 0
            val nodeList =
                (state?.detailContext?.recyclerView?.adapter as? ListAdapter)?.getNodeList()

            // Skips -1, which means no child or no position, and positions beyond the node list.
            if (adapterPosition != -1 && adapterPosition < nodeListSize) {
                component = nodeList?.get(adapterPosition) as? Component
            }
            return component
        } catch (e: Exception) {
            Log.e("findCurrentComponent", "findCurrentComponent Error")
        }
        return null
    }
}
