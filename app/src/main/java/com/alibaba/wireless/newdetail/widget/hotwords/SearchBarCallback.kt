/*
 * Callbacks a hot-word search bar uses to report clicks and keyword exposures.
 */
package com.alibaba.wireless.newdetail.widget.hotwords

interface SearchBarCallback {
    fun onHotWordsClick(hotWord: String)
    fun onSearchBarClick(hotWord: String)
    fun onDefaultClick()
    fun onHotWordsExpose(hotWord: String)
}
