package com.alibaba.wireless.buyerorder.fragment

/**
 * Page enter/leave state of the protocol-driven (legacy) search page. The page name and spm come
 * from the protocol metadata; enter is reported only while the page is visible, once per showing.
 */
class LegacyPageTracking {

    class Page(val pageName: String, val spmCnt: String)

    private var generation = 0L
    private var page: Page? = null
    private var visible = false
    private var entered = false

    fun currentGeneration(): Long = ++generation

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * Takes the metadata of a loaded protocol. Metadata of an older request or without a page name
     * is ignored. Returns whether tracking may start now (no page is entered yet).
     */
    fun accept(experimentGeneration: Long, pageName: String, spma: String, spmb: String): Boolean {
        if (experimentGeneration != generation || pageName.isEmpty()) {
            return false
        }
        page = Page(pageName, "$spma.$spmb.0.0")
        return !entered
    }

    /** The page to enter, or null while hidden, without metadata or already entered. */
    fun currentPage(): Page? = if (visible && !entered) page else null

    fun markPageEntered() {
        entered = true
    }

    fun isPageActive(): Boolean = entered

    /** Ends the entered page; its metadata stays for the next showing. */
    fun clearPage() {
        entered = false
    }
}
