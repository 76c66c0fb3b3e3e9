/*
 * Hands one ViewCacheResource per subBiz to one waiting callback, whichever of set or get arrives
 * first. The early side is parked in its map and the later call removes it and delivers, so each
 * resource and each callback is used at most once; every access holds the instance's monitor.
 */
package com.alibaba.wireless.cyber.v2.cache

import com.alibaba.wireless.util.Handler_
import java.util.HashMap

class ViewCache {

    private val viewCacheMap: HashMap<String, ViewCacheResource> = HashMap()
    private val viewCacheCallbackMap: HashMap<String, (ViewCacheResource) -> Unit> = HashMap()

    fun get(subBiz: String, callback: (ViewCacheResource) -> Unit) {
        synchronized(this) {
            if (viewCacheMap.containsKey(subBiz)) {
                val viewCacheResource = viewCacheMap.remove(subBiz)
                if (viewCacheResource != null) {
                    // On the main thread the callback runs inline; otherwise it is posted to the
                    // front of the Handler_ instance's queue.
                    if (CyberRenderThreadPool.isMainThread()) {
                        callback(viewCacheResource)
                    } else {
                        Handler_.getInstance().postAtFrontOfQueue {
                            callback(viewCacheResource)
                        }
                    }
                }
            } else {
                // A second get before set replaces the earlier callback, which then never fires.
                viewCacheCallbackMap[subBiz] = callback
            }
        }
    }

    /**
     * Drops a pending callback so a later set stores its resource instead of delivering it.
     */
    fun recycle(subBiz: String) {
        synchronized(this) {
            viewCacheCallbackMap.remove(subBiz)
        }
    }

    fun set(subBiz: String, resource: ViewCacheResource) {
        synchronized(this) {
            if (viewCacheCallbackMap.containsKey(subBiz)) {
                val viewCacheCallback = viewCacheCallbackMap.remove(subBiz)
                if (viewCacheCallback != null) {
                    if (CyberRenderThreadPool.isMainThread()) {
                        viewCacheCallback(resource)
                    } else {
                        Handler_.getInstance().postAtFrontOfQueue {
                            viewCacheCallback(resource)
                        }
                    }
                }
            } else {
                // A second set before any get replaces the earlier resource.
                viewCacheMap[subBiz] = resource
            }
        }
    }

}
