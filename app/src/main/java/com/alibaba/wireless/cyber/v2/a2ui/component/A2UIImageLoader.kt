/*
 * Loads images through the Phenix library for the A2UI `ImageLoader` interface, returning a random
 * UUID as the request id for each load. `activeTasks` marks ids whose callback is still owed, and
 * `pendingTickets` holds each Phenix ticket so that `cancel` or `clearCache` can abort it.
 * Whichever listener fires first removes the id from `activeTasks`, so the callback runs at most
 * once, and a listener firing after cancellation delivers nothing. Results are posted to the main
 * thread.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.amap.agenui.render.image.ImageCallback
import com.amap.agenui.render.image.ImageLoadResult
import com.amap.agenui.render.image.ImageLoader
import com.amap.agenui.render.image.ImageLoaderError
import com.taobao.phenix.intf.event.IPhenixListener
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import com.taobao.phenix.intf.PhenixTicket
import com.taobao.phenix.intf.event.SuccPhenixEvent
import com.taobao.phenix.intf.event.FailPhenixEvent

class A2UIImageLoader(context: Context) : ImageLoader {

    companion object {
        private const val TAG = "A2UIImageLoader"

        /**
         * A success event carrying a null drawable is reported as invalid data, not as success.
         */
        internal fun deliverResult(result: Drawable?, callback: ImageCallback, event: SuccPhenixEvent, url: String) {
            if (result != null) {
                callback.onSuccess(ImageLoadResult.bitmap(result, event.isImmediate))
            } else {
                callback.onFailure(ImageLoaderError.invalidData(url))
            }
        }

        internal fun deliverFailure(callback: ImageCallback, url: String, event: FailPhenixEvent) {
            // Only the Phenix result code reaches the caller, wrapped as a network error.
            val msg = "Phenix fail resultCode=${event.resultCode}"
            callback.onFailure(ImageLoaderError.networkError(url, Exception(msg)))
        }
    }

    /**
     * Callbacks always run on the main looper, whatever thread the Phenix listeners use.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The Boolean value is never read; the key's presence means the request is not yet delivered
     * or cancelled.
     */
    private val activeTasks = ConcurrentHashMap<String, Boolean>()
    private val pendingTickets = ConcurrentHashMap<String, PhenixTicket>()

    override fun loadImage(url: String, callback: ImageCallback): String {
        return loadImage(url, null, callback)
    }

    override fun loadImage(url: String, options: Map<String, Any>?, callback: ImageCallback): String {
        // 若 options 里带了 width/height（float），按该尺寸调整 url；否则按原图加载。
        var finalUrl = url
        // Both keys must be present; a non-Float value such as a Double throws ClassCastException,
        // which is caught below, so the unchanged url is loaded.
        if (options != null && options["width"] != null && options["height"] != null) {
            try {
                val width = options["width"] as Float
                val height = options["height"] as Float
                // Sizes are truncated by toInt, so 120.7f becomes 120.
                finalUrl = com.taobao.tao.util.a_2.b(
                    finalUrl, width.toInt(), height.toInt(), null
                )
            } catch (e: Exception) {
                Log.e(TAG, "[loadImage] decideUrl error: $url", e)
            }
        }

        // The id is registered before loading so that a listener firing during fetch finds it.
        val requestId = UUID.randomUUID().toString()
        activeTasks[requestId] = true
        loadViaPhenix(finalUrl, requestId, callback)
        return requestId
    }

    /**
     * Cancelling an unknown or finished id does nothing.
     */
    override fun cancel(requestId: String) {
        activeTasks.remove(requestId)
        pendingTickets.remove(requestId)?.cancel()
    }

    /**
     * Cancels every pending ticket and forgets all ids, so later listeners deliver nothing.
     */
    override fun clearCache() {
        activeTasks.clear()
        pendingTickets.values.forEach { it.cancel() }
        pendingTickets.clear()
    }

    private fun loadViaPhenix(url: String, requestId: String, callback: ImageCallback) {
        val request: com.taobao.phenix.intf.PhenixCreator = com.taobao.phenix.intf.Phenix.instance().load(url)
        request.succListener(IPhenixListener<SuccPhenixEvent> { event ->
            pendingTickets.remove(requestId)
            if (activeTasks.remove(requestId) == null) return@IPhenixListener false
            val result = event.drawable
            mainHandler.post { deliverResult(result, callback, event, url) }
            false
        })
        request.failListener(IPhenixListener<FailPhenixEvent> { event ->
            pendingTickets.remove(requestId)
            if (activeTasks.remove(requestId) == null) return@IPhenixListener false
            mainHandler.post { deliverFailure(callback, url, event) }
            false
        })
        // The ticket is stored after the listeners are set; if the load finishes first, the
        // listener's removal finds nothing, so the entry is dropped again here.
        pendingTickets[requestId] = request.fetch()
        if (!activeTasks.containsKey(requestId)) pendingTickets.remove(requestId)
    }
}
