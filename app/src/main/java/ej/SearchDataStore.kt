package ej

/**
 * The image search result page's shared request values (store.SearchDataStore), as the filter
 * views write them.
 */
class SearchDataStore private constructor() {

    /**
     * Reads all stored values; assigning adds or replaces the given entries and keeps the others
     * (sort field, crop region, ...).
     */
    var params: Map<String, String>
        get() = store.SearchDataStore.getInstance().params
        set(value) {
            val shared = store.SearchDataStore.getInstance()
            for ((key, entry) in value) {
                shared.put(key, entry)
            }
        }

    fun remove(key: String) {
        store.SearchDataStore.getInstance().remove(key)
    }

    companion object {
        private val INSTANCE = SearchDataStore()

        @JvmStatic
        fun get(): SearchDataStore = INSTANCE
    }
}
