package com.alibaba.wireless.cyber.page

import app.cyber.render.FetchCallback
import com.alibaba.wireless.cyber.model.ItemModel

class FetchTemplatesTask(val renderer: PageRenderer, val list: ArrayList<ItemModel>) :
    Runnable {
    override fun run() {
        val pageFetchCallback = FetchCallback(
            PageFetchTemplatesSuccessCallback(renderer),
            PageFetchTemplatesErrorCallback
        )
        // The callback is added to disposables before the fetch starts, so it is tracked even if
        // the fetch answers at once.
        renderer.disposables.add(pageFetchCallback)
        renderer.rendererMap.fetchTemplates(list, pageFetchCallback)
    }
}
