/*
 * Builds and drives a full-screen short video page inside a given container. show() clears the
 * container and creates an interactive frame from the stored params and the shared event center.
 * It wraps that frame with the video player in a FullScreenShortVideoFrame and switches the video
 * frame to full screen. That frame becomes hostFrame, and the start, resume, pause, stop, destroy,
 * clearAll and isResumed calls forward to it; before show() they do nothing or report false.
 */
package com.alibaba.wireless.live.business.shortvideo.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.event.core.EventCenter
import com.alibaba.wireless.live.business.player.core.LiveArgsProvider
import com.alibaba.wireless.live.frame.screen.FullScreenFrame
import com.alibaba.wireless.live.frame.screen.FullScreenShortVideoFrame
import com.alibaba.wireless.livecore.RegistryManager
import com.alibaba.wireless.livecore.bean.StyleData
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.component.InteractiveFrame
import com.alibaba.wireless.livecore.frame.IFrame
import com.alibaba.wireless.weex.data.utils.RocUtils
import com.taobao.taolive.sdk.ui.component.VideoFrame

class ComponentFrameManager(
    private val mContext: Context,
    private val mContainer: ViewGroup,
    private val mVideoFrame: VideoFrame
) {
    /**
     * Set only by showFullScreen, so it stays null until show() has run.
     */
    private var hostFrame: IFrame? = null

    private var interactiveFrame: InteractiveFrame? = null
    /**
     * Assigning null is ignored and keeps the previous map; a non-null map is copied, so later
     * changes to the caller's map are not seen here.
     */
    var params: Map<String, String>? = null
        set(params) {
            if (params == null) return
            field = HashMap<String, String>(params)
        }

    /**
     * Filled as a side effect of initInteractiveFrameInternal and read right after by
     * setupFullScreenFrame; empty when params has no offerId.
     */
    private var offerId = ""

    /**
     * Only a FullScreenFrame host receives the new style; before show() the call is dropped.
     */
    fun refreshInteractionLayer(styleData: StyleData?) {
        if (hostFrame is FullScreenFrame) {
            (hostFrame as FullScreenFrame).initPopFrame(styleData)
        }
    }

    /**
     * Merges params with the global url query under "urlQuery", which replaces any urlQuery
     * already in params when the global query is non-empty. The frame is rendered from a fixed
     * url, receives the merged map as page params and shares the companion event center.
     */
    private fun initInteractiveFrameInternal(interactionStyleData: String?): InteractiveFrame {
        val frameParams: MutableMap<String, String> = HashMap<String, String>()
        if (params != null) {
            frameParams.putAll(params!!)
        }
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)) {
            val query: String = UTCoreTypes.mUriQuery
            frameParams["urlQuery"] = query
        }
        offerId = frameParams["offerId"] ?: ""
        var interactionUrl = "https://live-frame.example/live_%20stream/native_livestream/dnx14kqon/index.html?spm=a26g8.24198408.0.0.702c4989WSGzAe&sceneName=pegasus_1736044&pegasus_pageId=1736044"

        val mInteractiveFrame = InteractiveFrame(mContext, false, interactionUrl, false)
        mInteractiveFrame.initRenderUrl(interactionUrl, "", "")
        mInteractiveFrame.appendPageParams(frameParams)
        mInteractiveFrame.eventCenter = mFrameCommonEventCenter
        return mInteractiveFrame
    }

    fun show() {
        val frame: FullScreenFrame = setupFullScreenFrame()
        showFullScreen(frame)
    }

    /**
     * Sets hostFrame before switching the video to full screen; touch events on the video frame
     * are then blocked and its content view is handed to the host frame as the back view.
     */
    private fun showFullScreen(frame: FullScreenFrame?) {
        if (frame == null) return
        hostFrame = frame
        mVideoFrame.toFullscreen()
        mVideoFrame.blockTouchEvent(true)
        frame.setBackView(mVideoFrame.getContentView())
    }

    private fun setupFullScreenFrame(): FullScreenFrame {
        // Clearing first means a repeated show() replaces the previous page instead of adding a
        // second one to the container.
        mContainer.removeAllViews()

        // Must run before the frame is constructed, because it sets offerId, which the constructor
        // receives.
        interactiveFrame = initInteractiveFrameInternal("")

        val frame = FullScreenShortVideoFrame(mContext, false, false, offerId)
        frame.setInteractiveFrame(interactiveFrame)
        frame.setFrameCommonEventCenter(mFrameCommonEventCenter)
        // The interactive frame and event center are attached before the view is created, and the
        // player controller is set up only after it.
        frame.onCreateView(mContainer)
        frame.setupPlayerController2(mVideoFrame)

        return frame
    }

    private fun setupStyleData(interactionUrl: String, status: Int): StyleData {
        val sdata = StyleData()
        if (!TextUtils.isEmpty(interactionUrl)) {
            sdata.url = setupInteractionBizArgs(
                interactionUrl,
                LiveArgsProvider.instance.urlFromIntent
            )
            sdata.renderType = if (RocUtils.isWeex(sdata.url)) "weex" else "h5"
            sdata.frame = "fullScreen"
            sdata.level = 0
            sdata.showType = "Add"
            sdata.tagName = "12345"
            var scene = 0
            when(status) {
                1 -> {
                    scene = 3
                }
                else -> {

                }
            }
            sdata.scene = scene

        }
        return sdata
    }

    // Appends the "adc" and "__bizTrack_*" query parameters of the launch url to the interaction url
    private fun setupInteractionBizArgs(interactionUrl: String, rawUrl: String?): String {
        val newUrl: StringBuilder = StringBuilder(interactionUrl)
        val rawUri: Uri? = Uri.parse(rawUrl)
        if (rawUri != null) {
            val paramNames = rawUri.queryParameterNames
            val iterator: Iterator<*> = paramNames.iterator()
            while (true) {
                var name: String
                do {
                    if (!iterator.hasNext()) {
                        return newUrl.toString()
                    }
                    name = iterator.next() as String
                } while ("adc" != name && !name.startsWith("__bizTrack_"))
                newUrl.append("&")
                newUrl.append(name)
                newUrl.append("=")
                newUrl.append(rawUri.getQueryParameter(name))
            }
        } else {
            return newUrl.toString()
        }
    }

    fun start() {
        if (hostFrame != null) {
            hostFrame!!.onStart()
        }
    }

    fun resume() {
        hostFrame?.onResume()
        val container: View? =
            RegistryManager.getInstance().get("100001") as? View
        if (container != null) {
            container.visibility = View.GONE
        }
    }

    fun pause() {
        hostFrame?.onPause()
    }

    fun destroy() {
        hostFrame?.onDestroy()
    }

    fun stop() {
        hostFrame?.onStop()
    }

    fun clearAll() {
        hostFrame?.reset()
    }

    fun isResumed(): Boolean {
        return hostFrame?.isResumed ?: false
    }

    companion object {
        /**
         * One event center shared by every ComponentFrameManager instance and all the frames they
         * create.
         */
        private val mFrameCommonEventCenter: EventCenter = EventCenter()
    }
}
