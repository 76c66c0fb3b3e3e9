/*
 * Maps a scene string to a task handler that shares this registry's request manager, creating each
 * handler on first request and caching it in a field for reuse; an unknown scene yields null.
 */
package app.cart3

class HandlerRegistry(@JvmField val onePagePreAsyncRequestManager: PreAsyncRequestManager) {

    @JvmField
    var similarHandler: ImageSearchRecommender? = null
    @JvmField
    var sameStyleHandler: SimilarOfferHandler? = null

    // 哪个scene，那个scentHandler
    fun getHandler(type: String): PreAsyncTask? =
        when (type) {
            "find_similar" -> similarHandler ?: ImageSearchRecommender(onePagePreAsyncRequestManager).also { similarHandler = it }
            "find_same_style" -> sameStyleHandler ?: SimilarOfferHandler(onePagePreAsyncRequestManager).also { sameStyleHandler = it }
            else -> null
        }
}
