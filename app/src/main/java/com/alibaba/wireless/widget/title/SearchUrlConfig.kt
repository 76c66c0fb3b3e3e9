package com.alibaba.wireless.widget.title

/**
 * The search input page URLs that the home search box opens, kept for the process: a preferred
 * URL that, once set, wins over the search component's own link, and a default URL used when the
 * component has no link of its own. Nothing in the app sets them yet, so both are null and the
 * search box falls back to its component's link and its fixed input page.
 */
class SearchUrlConfig private constructor() {

    @Volatile
    private var preferredSearchUrl: String? = null

    @Volatile
    private var defaultSearchUrl: String? = null

    fun getPreferredSearchUrl(): String? = preferredSearchUrl

    fun getDefaultSearchUrl(): String? = defaultSearchUrl

    companion object {
        private val INSTANCE = SearchUrlConfig()

        @JvmStatic
        fun getInstance(): SearchUrlConfig = INSTANCE
    }
}
