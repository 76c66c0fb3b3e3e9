/*
 * Starts a template fetch for the given component protocols through renderer.rendererMap. One
 * FetchCallback pairs the page's success and error handlers, and it is added to
 * renderer.disposables before the fetch begins.
 */
package com.alibaba.wireless.cyber.page

import app.cyber.render.FetchCallback
import com.alibaba.wireless.cyber.model.ComponentProtocol

class FetchTemplatesTask(val renderer: PageRenderer, val list: ArrayList<ComponentProtocol>) :
    Runnable {
    override fun run() {
        val pageFetchCallback = FetchCallback(
            PageProtocolTemplatesCallback(renderer),
            PageFetchTemplatesErrorCallback
        )
        renderer.disposables.add(pageFetchCallback)
        renderer.rendererMap.fetchTemplates(list, pageFetchCallback)
    }
}
