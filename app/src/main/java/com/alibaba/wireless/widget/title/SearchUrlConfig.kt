package com.alibaba.wireless.widget.title

/**
 * The search input page URLs that the home search box opens, kept for the process: a preferred
 * URL that, once set, wins over the search component's own link, and a default URL used when the
 * component has no link of its own. Both are unset (null) until set, and the search box then
 * falls back to its component's link and its fixed input page.
 */
class SearchUrlConfig private constructor() {

    @Volatile
    private var preferredSearchUrl: String? = null

    @Volatile
    private var defaultSearchUrl: String? = null

    fun getPreferredSearchUrl(): String? = preferredSearchUrl

    fun getDefaultSearchUrl(): String? = defaultSearchUrl

    /** Sets (or, with null, clears) the URL that overrides the search component's link. */
    fun setPreferredSearchUrl(url: String?) {
        preferredSearchUrl = url
    }

    /** Sets (or, with null, clears) the URL used when the search component has no link. */
    fun setDefaultSearchUrl(url: String?) {
        defaultSearchUrl = url
    }

    companion object {
        private val INSTANCE = SearchUrlConfig()

        @JvmStatic
        fun getInstance(): SearchUrlConfig = INSTANCE
    }
}
