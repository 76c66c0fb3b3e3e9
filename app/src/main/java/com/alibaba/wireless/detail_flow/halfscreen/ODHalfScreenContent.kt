/*
 * Native bottom-sheet content that hosts an offer view in a sheet that can sit at half or full
 * height. bindContent builds an ODViewHolder inside the sheet's layout, then reports
 * UPDATE_OFFERID with the offer id through the event handler. Peak status changes are passed on to
 * that handler as FULL_STATE or HALF_STATE. setContentState drives the holder: state 3 binds the
 * offer once, state 2 shows the title bar and starts the feed list once, and state 1 hides the
 * title bar. The companion flag isVisibility is shared by all instances and stops pendingShow
 * while any sheet is showing.
 */
package com.alibaba.wireless.detail_flow.halfscreen

import android.app.Activity
import android.os.Handler
import android.view.ViewGroup

import com.alibaba.wireless.actwindow.view.sheet.ScrollAdapterLayout
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent
import com.alibaba.wireless.bottomsheet.core.SheetConfig
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus

class ODHalfScreenContent(
    private val offer: OfferItem?,
    contentUrl: String? = null,
    var handler: Handler?,
    config: SheetConfig?
) : NativeSheetContent(handler, config) {

    private var holder: ODViewHolder? = null
    private var hasRecommend = false
    private var hasODContentRendered = false
    private var odScrollLayout: ViewGroup? = null
    private var isShown = false

    companion object {
        val FULL_STATE = 1001
        val HALF_STATE = 1002
        val UPDATE_OFFERID = 1003
        /**
         * Set in onDialogShow and cleared in onDialogDismiss, and global rather than per instance,
         * so one visible sheet blocks every other instance's pendingShow.
         */
        var isVisibility: Boolean = false
    }

    override fun release() {
        // Dismissal runs only after the dialog has shown, so releasing a sheet that never appeared
        // does not call onDialogDismiss or destroy the holder.
        if (!isShown) {
            return
        }
        onDialogDismiss()
    }

    override fun pendingShow(activity: Activity?) {
        if (isVisibility) {
            return
        }
        super.pendingShow(activity)
    }

    override fun onPeakStatusChanged(peakStatus: PeakStatus?) {
        if (peakStatus === PeakStatus.FULL) {
            if(holder != null) {
                holder!!.showTitleBar()
            }
            eventHandler.onStateChange(FULL_STATE, null)
        } else if (peakStatus === PeakStatus.HALF) {
            eventHandler.onStateChange(HALF_STATE, null)
        }
        super.onPeakStatusChanged(peakStatus)
    }

    override fun bindContent(parent: ScrollAdapterLayout?) {
        if (contentContainer == null) {
            return
        }
        // The holder is built at most once, and only when a parent is given; later binds leave it
        // and the stored scroll layout unchanged.
        if (holder == null && parent != null) {
            holder = ODViewHolder(
                parent,
                parent.getBottomContainer(),
                true,
                object : ODViewHolder.EventCallback {
                    override fun onBackPress() {
                        if (handler != null) {
                            // Back press is passed on as message 2 on the sheet's handler; if
                            // handler is null, nothing is sent.
                            handler!!.sendEmptyMessage(2)
                        }
                    }

                    override fun onFirstImageRender() {

                    }
                })
            odScrollLayout = holder!!.getNestScrollLayout()
            eventHandler.onStateChange(UPDATE_OFFERID, offer?.offerId)
        }
    }

    override fun onDialogShow() {
        isVisibility = true
        isShown = true
        super.onDialogShow()
    }

    override fun onDialogDismiss() {
        isVisibility = false
        isShown = false
        super.onDialogDismiss()
        holder?.onHide()
        holder?.onDestroy()
    }

    override fun canChildScrollVertically2(touchDownX: Float, touchDownY: Float, direction: Int): Boolean {
        // Inner scrollability comes from the holder's scroll layout; before bindContent it is
        // null, so the child is reported as unable to scroll.
        return odScrollLayout?.canScrollVertically(direction) ?: false
    }

    override fun setContentState(state: Int) {
        when (state) {
            2 -> {
                holder?.showTitleBar()
                // hasRecommend ensures repeated state 2 calls start the feed list only once, while
                // the title bar is shown every time.
                if (!hasRecommend) {
                    hasRecommend = true
                    holder?.startLoadFeedList()
                }
            }
            3 -> {
                // hasODContentRendered ensures the offer is bound once; with a null holder the
                // flag still flips and the data is never set.
                if (!hasODContentRendered) {
                    hasODContentRendered = true
                    holder?.setData(offer)
                }
            }
            1 -> {
                holder?.hideTitleBar()

            }
        }
    }

}
