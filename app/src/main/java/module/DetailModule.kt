package module

import com.alibaba.fastjson.JSONObject

/**
 * One feature of the detail page, told of the page's stages by its DetailController. Every stage
 * does nothing unless a module overrides it.
 */
abstract class DetailModule {
    open fun onCreate() {}

    open fun onNav() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}

    open fun onLocalCacheArrive() {}

    open fun onNetDataReceive(data: JSONObject) {}

    open fun onNetDataFinish() {}

    open fun onPageInteractive() {}

    open fun refresh() {}

    open fun refreshWithParams(params: JSONObject) {}

    /**
     * A message sent to every module of the page; msgType tells which.
     */
    open fun onModuleEvent(msgType: Int) {}

    /**
     * Called on each tick the controller dispatches.
     */
    open fun onTick() {}
}
