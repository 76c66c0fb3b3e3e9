package app.detail4

/**
 * Detail page states registered before their activity starts, keyed by the page id that the
 * launching intent carries.
 */
object DetailPageRegistry {
    private val pages: MutableMap<Int, DetailPageState> = HashMap()

    fun register(pageId: Int, pageState: DetailPageState) {
        pages[pageId] = pageState
    }

    /** The state registered under the page id, or null when none was. */
    fun get(pageId: Int): DetailPageState? = pages[pageId]
}
