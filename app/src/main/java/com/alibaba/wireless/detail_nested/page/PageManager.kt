/*
 * Holds pages in insertion order and finds them by key or by position. Duplicate pages and keys
 * are allowed, and a lookup by key returns the first match.
 */
package com.alibaba.wireless.detail_nested.page

class PageManager {
    private var pageList: ArrayList<BasePage> = ArrayList<BasePage>()

    /**
     * Returns the backing list itself, so pages added later by addPage show up in it.
     */
    fun getPageList(): List<BasePage> {
        return pageList
    }

    fun addPage(page: BasePage) {
        pageList.add(page)
    }

    fun getPage(key: String): BasePage? {
        for (basePage in pageList) {
            if (key == basePage.key) {
                return basePage
            }
        }
        return null
    }

    /**
     * Any out-of-range index, including a negative one, gives null instead of throwing.
     */
    fun getPage(index: Int): BasePage? {
        if (index >= 0 && index < pageList.size) {
            return pageList[index]
        }
        return null
    }

    fun hasPage(key: String): Boolean {
        for (basePage in pageList) {
            if (key == basePage.key) {
                return true
            }
        }
        return false
    }

    /**
     * Destroys each page in insertion order but leaves all of them in the list.
     */
    fun destroy() {
        for (page in pageList) {
            page.destroy()
        }
    }
}
