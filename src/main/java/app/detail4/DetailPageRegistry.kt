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
}
