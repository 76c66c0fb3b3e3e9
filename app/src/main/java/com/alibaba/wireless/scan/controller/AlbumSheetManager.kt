/*
 * Connects an album bottom fragment and a draggable bottom sheet to a screen, and relays album
 * loads, picked images and history taps back to the host through AlbumSheetListener. Call setup
 * first: it registers this object on EventBus, creates the fragment and the sheet behavior only
 * once, and can be called again without duplicating them. EventBus events then move the sheet to a
 * requested state and refresh the history list after a successful search. unregisterEvents undoes
 * the registration.
 */
package com.alibaba.wireless.scan.controller

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.event.ImageSearchStatus
import com.alibaba.wireless.scan.album.CameraCaptureBottomFragment
import com.alibaba.wireless.scan.album.CameraCaptureBottomManager
import com.alibaba.wireless.scan.album.history.OnHistoryItemClickListener
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import model.HistoryItem
import imagesearch.ImageSearchEvent
import scan.result.ScanInfo
import sheet.SheetStateEvent

/**
 * Manages the BottomSheet album panel lifecycle and album/history interactions.
 */
class AlbumSheetManager(
    val rootView: View,
    val fragmentManager: FragmentManager,
    val listener: AlbumSheetListener,
) : OnHistoryItemClickListener {

    /**
     * The host implements this; updateHistory reads onGetSearchFrom to decide whether the history
     * list should be refreshed.
     */
    interface AlbumSheetListener {
        fun onAlbumLoadSuccess()
        fun onAlbumLoadFailed()
        fun onAlbumImageSelected(scanInfo: ScanInfo?)
        fun onSheetStateChanged(expanded: Boolean)
        fun onHistoryItemClicked(historyItem: HistoryItem?)
        fun getCurrentMode(): Int
        fun onGetSearchFrom(): String
    }

    /**
     * Both fields stay null until setup fills them, and later setup calls reuse them instead of
     * rebuilding.
     */
    var albumFragment: CameraCaptureBottomFragment? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    fun unregisterEvents() {
        // The isRegistered check means repeated or unmatched calls unregister at most once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun setup() {
        // The guard keeps repeated setup calls from registering this object a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (albumFragment == null) {
            // The first lambda reports the load outcome, and the second turns the picker result
            // into ScanInfo.
            albumFragment = CameraCaptureBottomManager.initCamBottomFragment(
                    fragmentManager,
                    { isFail ->
                        if (isFail) {
                            listener.onAlbumLoadFailed()
                        } else {
                            listener.onAlbumLoadSuccess()
                        }
                    },
                    { data ->
                        val mediaData = data?.extras?.getString("MEDIA_LIST")
                        val imageInfo = CamProcessUtil.parseImageInfo(mediaData)
                        listener.onAlbumImageSelected(imageInfo)
                    }
            )
            albumFragment?.setBottomFragmentCallback(AlbumBottomFragmentCallback(this))
        } else {
            // The fragment already exists, so no new load callback will arrive, and success is
            // reported directly.
            listener.onAlbumLoadSuccess()
        }

        // This is set on every setup call, not only when the fragment is first created.
        albumFragment?.setHistoryItemClickListener(this)

        if (bottomSheetBehavior == null) {
            val bottomSheet = rootView.findViewById<View>(R.id.bottom_sheet_album)
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_COLLAPSED
                isFitToContents = true
                isDraggable = true
                // The peek height is 23% of the screen height; for example, a 2000 px screen gives
                // (2000 × 0.23).toInt() = 460 px.
                setPeekHeight((DensityUtil2.getScreenHeight() * 0.23f).toInt())
            }
            // This is added only when the behavior is first created, so repeated setup calls do
            // not stack callbacks.
            bottomSheetBehavior?.addBottomSheetCallback(SheetStateCallback(this))
        }
    }

    fun toggleSheetState() {
        val behavior = bottomSheetBehavior
        // Any state other than expanded, such as collapsed, dragging or settling, toggles to
        // expanded.
        val newState = if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
        behavior?.state = newState
    }

    fun setSheetExpanded(expanded: Boolean) {
        // This only tells the fragment about the change; it does not move the sheet.
        albumFragment?.setBottomSheetExpendViewChange(expanded)
    }

    fun setHistorySource(source: String) {
        albumFragment?.updateHistorySource(source)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: SheetStateEvent?) {
        // A null event or a null state leaves the sheet unchanged.
        val targetState = event?.state ?: return
        bottomSheetBehavior?.state = targetState
    }

    override fun onHistoryItemClicked(historyItem: HistoryItem?) {
        listener.onHistoryItemClicked(historyItem)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun updateHistory(event: ImageSearchEvent) {
        // The refresh runs only for successful searches whose source is "take" or "album".
        if (event.status == ImageSearchStatus.SUCCESS && (TextUtils.equals(listener.onGetSearchFrom(), "take")
                        || TextUtils.equals(listener.onGetSearchFrom(), "album"))) {
            val delayTask = Runnable { albumFragment?.updateHistoryFragment() }
            // The fragment is read when the task runs one second later, not when it is posted.
            Handler_.getHandler().postDelayed(delayTask, 1000L)
        }
    }
}
