/*
 * Implements SwipeDirectionService with its state held in the companion object, so every instance
 * shares one last scene and one finger side. getSwipeDirectionDetector records the entry scene and
 * then returns a new detector, and getLastScene reports the most recent scene. The finger side
 * changes only through setCurrentSide. Both values start as "unKnow". The lifecycle methods do
 * nothing.
 */
package com.alibaba.wireless.divine_imagesearch.service

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.core.ServiceConfig
import com.alibaba.wireless.finger.SwipeDirectionListener
import com.alibaba.wireless.finger.SwipeDirectionService
import com.alibaba.wireless.divine_imagesearch.service.SwipeDirectionDetector

internal class SwipeServiceImpl : SwipeDirectionService {
    companion object {
        /**
         * Process-wide value, returned unchanged until setCurrentSide is called.
         */
        private var currentSide = "unKnow"
        private var lastScene = "unKnow"
        fun setCurrentSide(side: String) {
            this.currentSide = side
        }
    }

    override fun getCurrentFingerSide() =
        currentSide

    override fun getLastScene(): String =
        Companion.lastScene

    override fun getSwipeDirectionDetector(context: Context, enterFrom: String): RecyclerView.OnItemTouchListener {
        // Stored before the detector is built, so the scene changes even if the caller discards
        // the listener.
        Companion.lastScene = enterFrom
        return SwipeDirectionDetector(context)
    }

    override fun registerSwipeListener(listener: SwipeDirectionListener?) =
        TODO("Not yet implemented")

    override fun unregisterSwipeListener(listener: SwipeDirectionListener?) =
        TODO("Not yet implemented")

    override fun destory() {}

    override fun init(context: Context?, config: ServiceConfig?) {}

    override fun lazyInit() {}

    override fun resume() {}

    override fun stop() {}

}
