/*
 * Provides empty hooks that an engine user overrides to follow setup, first and reload loads,
 * paging, per-page render results and page selection; FlipperEngine calls them only when a
 * callback is configured.
 */
package com.alibaba.wireless.flipper

/**
 * callback
 */
abstract class FlipperEngineCallback {
    /**
     * called when engine setup is finished
     */
    open fun onSetup(engine: FlipperEngine) {}

    /**
     * Fired after a successful reload as well as after the first load.
     */
    open fun onInitSucceed(engine: FlipperEngine) {}

    open fun onInitFailed(engine: FlipperEngine, errCode: String, errMsg: String) {}

    /**
     * onLoadMoreSucceed after succeed
     */
    open fun onLoadMoreSucceed(engine: FlipperEngine) {}

    open fun onLoadMoreFailed(engine: FlipperEngine, errCode: String, errMsg: String) {}

    open fun onRenderSuccess(engine: FlipperEngine, pageIndex: Int) {}

    open fun onRenderFailed(engine: FlipperEngine, pageIndex: Int) {}

    /**
     * page selected callback
     */
    open fun onPageSelected(engine: FlipperEngine, curData: Any?, curPageIndex: Int) {}

}
