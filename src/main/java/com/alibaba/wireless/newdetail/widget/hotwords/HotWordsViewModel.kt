/*
 * Connects a hot-word repository to a search bar view that is built on first use, and handles that
 * bar's callbacks. fetchHotWords sends a request carrying the offer id. The repository's LiveData,
 * observed in init, passes each word list to onHotWordsUpdate, which indexes the words by keyword
 * in hotWordsMap and gives the keyword list to the view. The view reports user actions through
 * SearchBarActions, which looks each keyword up in that shared map, sends DataTrack events and
 * navigates with Navigator.
 */
package com.alibaba.wireless.newdetail.widget.hotwords

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newdetail.widget.hotwords.model.HotWordsParam
import com.alibaba.wireless.newdetail.widget.hotwords.model.NewdHotWord
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ScreenUtils
import navigation.Navigator

class HotWordsViewModel(val context: Context, val lifecycleOwner: LifecycleOwner) {
    val repository = HotWordsRepository()

    /**
     * Inner so it can read the owning instance's hotWordsMap and searchBarView; each keyword
     * handler returns silently for a keyword not in the current map.
     */
    inner class SearchBarActions : SearchBarCallback {
        override fun onHotWordsClick(keyword: String) {
            val word = hotWordsMap[keyword] ?: return run { return }
            val spmCntKey = "newD_search_button_click"
            val buttonId = spmCntKey
            val trackMap = buildTrackParams(word, buttonId)
            DataTrack.getInstance().viewClick("", buttonId, trackMap)
            // prefer the word's own url, then the item link, then the default search page
            val rlink = word.word?.url
            val nullOrEmpty = rlink.isNullOrEmpty()
            // Example: url null and linkUrl "x" gives "x"; url and linkUrl both empty give the
            // fixed search input page.
            val finalLink = if(nullOrEmpty) {
                val wordLink = word.linkUrl
                if(wordLink.isNullOrEmpty()) {
                    "https://search.shop.example/input/index.htm"
                } else {
                    wordLink
                }
            } else {
                // The !! holds because nullOrEmpty being false means rlink is non-null.
                rlink!!
            }
            Navigator.from(context).toUri(Uri.parse(finalLink))
        }

        override fun onSearchBarClick(keyword: String) {
            val word = hotWordsMap[keyword] ?: return run { return }
            // The key carries the index the bar is showing, so index 2 gives
            // "newD_searchShadingWord_2".
            val spmCntKey = "newD_searchShadingWord_" + searchBarView.value.showingIndex
            val trackMap = buildTrackParams(word, spmCntKey)
            DataTrack.getInstance().viewClick("", spmCntKey, trackMap)

            val linkUrl = word.linkUrl
            // Unlike onHotWordsClick, this ignores word.url and uses only linkUrl or the fallback
            // page.
            val finalLinkUrl = if (linkUrl.isNullOrEmpty()) {
                "https://search.shop.example/input/index.htm"
            } else {
                linkUrl
            }

            Navigator.from(context).toUri(Uri.parse(finalLinkUrl))
        }

        override fun onDefaultClick() {
            Navigator.from(context).toUri(Uri.parse("https://search.shop.example/input/index.htm"))
        }

        // Merges two optional arg sources; a missing level contributes nothing, and word-level
        // args go in second so they win on shared keys, e.g. ui args {a:1,b:2} plus word args
        // {b:3} give {a:1,b:3}.
        fun buildTrackParams(word: NewdHotWord, key: String): Map<String, String> {
            val realArgs = word.trackInfo?.uiTrackInfo?.getJSONObject(key)?.getJSONObject("args")?.let { jsonToMap(it) } ?: emptyMap()
            val wordTrackArgs = word.word?.trackInfo?.let { jsonToMap(it) } ?: emptyMap()
            val trackArgs = HashMap<String, String>()
            trackArgs.putAll(realArgs)
            trackArgs.putAll(wordTrackArgs)
            return trackArgs
        }

        fun jsonToMap(json: JSONObject): HashMap<String, String> {
            val map = HashMap<String, String>()
            for (key in json.keySet()){
                // Each value is stored in its string form.
                map.put(key, json.getString(key))
            }
            return map
        }

        override fun onHotWordsExpose(keyword: String) {
            val word = hotWordsMap[keyword] ?: return run { return }
            val spmCntKey = "newD_searchShadingWord_" + searchBarView.value.showingIndex
            // spm-d + args
            val trackArgs = word.trackInfo?.expoArgs?.let { jsonToMap(it) }?.let { args ->
                val spmd = word.trackInfo?.spmd ?: return@let args
                args.apply { put("spm-cnt", spmd) }
            } ?: HashMap()
            DataTrack.getInstance().viewExpose("", spmCntKey, 0L,trackArgs)
        }

    }

    /**
     * Filled only by onHotWordsUpdate and read by every keyword handler; it is declared before
     * init so it exists when the observer runs.
     */
    val hotWordsMap: HashMap<String, NewdHotWord> = HashMap()

    init {
        // Bound to lifecycleOwner, so LiveData stops delivering updates once the owner is
        // destroyed.
        repository.getHotWordsLiveData().observe(lifecycleOwner, {
            onHotWordsUpdate(it)
        })
    }

    private fun onHotWordsUpdate(it: List<NewdHotWord>?) {
        // A null or empty list leaves the previous words and bar content in place.
        if(!it.isNullOrEmpty()) {
            hotWordsMap.clear()
            val hotWordsKeyword = ArrayList<String>()
            it.forEach {
                val keyword = it.word?.keyword
                // Words without a keyword are skipped; for a repeated keyword the map keeps the
                // last word, but the list gets both entries.
                if(keyword.isNullOrEmpty()) return@forEach
                hotWordsMap.put(keyword, it)
                hotWordsKeyword.add(keyword)
            }
            searchBarView.value.setHotWords(hotWordsKeyword)
        }
    }

    /**
     * Built on first access, with the callback wired to a new SearchBarActions; width -1 matches
     * the parent and the height is 32dp converted to pixels.
     */
    private val searchBarView = lazy {
        val view = HotWordsSearchBarView(context).apply {
            this.callback = SearchBarActions()
            this.layoutParams = ViewGroup.LayoutParams(-1, ScreenUtils.dpToPx(32F))
        }
        view
    }

    fun getSearchBarView(): HotWordsSearchBarView {
        return searchBarView.value
    }

    /**
     * Results reach the bar only through the LiveData observed in init, not through a return
     * value.
     */
    fun fetchHotWords(offerId: String?) {
        val param = HotWordsParam().apply {
            this.offerId = offerId
        }
        repository.requestHotWords(param)
    }

}
