package searchsession

import app.request.SearchSceneParams as InputScene

/**
 * The search input session shared by the input pages: the scene (tab) now in use and the list
 * of scenes the page offers. One holder per process.
 */
class SearchSessionHolder private constructor() {

    var scene: InputScene? = null

    var scenes: MutableList<InputScene> = ArrayList()

    companion object {
        private val instance = SearchSessionHolder()

        @JvmStatic
        fun get(): SearchSessionHolder = instance
    }
}
