/*
 * Holds the search keyword state for one tab and turns each change into a numbered search request.
 * The original keywords and entry extra keys live in keywordState, customKeys can override those
 * extra keys, and inputKeyword holds a replacement word. Every mutating path ends in
 * postSearchEvent, which snapshots this state into an AiSearchRequestCommand published on
 * searchEvent. resetKeywords seeds the state and clears both overrides. All setters write LiveData
 * values directly, so calls must come from the main thread.
 */
package app.aisummary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.aisearch.AiSearchUtils
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction
import com.alibaba.wireless.newsearch.result.viewmodel.AIKeywordState
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import com.alibaba.wireless.search.aksearch.inputpage.model.AICpvInfosModel

class SearchViewModel(tabCode:String) : ViewModel() {

    // 原始关键词
    private val _keywordState = MutableLiveData<AIKeywordState>()
    val keywordState: LiveData<AIKeywordState>
        get() = _keywordState
    /**
     * When non-null, getAllKeywords returns this instead of keywordState's extraKeys; set by
     * updateCpvKeywords, cleared by resetKeywords.
     */
    private var customKeys:List<String>? = null
    private val inputKeyword = MutableLiveData<String?>()
    /**
     * Incremented before each command is built, so the first command carries 1 and later ones
     * strictly increase.
     */
    private var sequence = 0L

    private val _searchEvent = MutableLiveData<OnceValue<AiSearchRequestCommand>>()
    internal val searchEvent: LiveData<OnceValue<AiSearchRequestCommand>>
        get() = _searchEvent

    fun getAllKeywords():List<String>?{
        // Returns a copy of customKeys if set, otherwise extraKeys, which may itself be null.
        return customKeys?.toList() ?: keywordState.value?.extraKeys
    }
    fun getKeyword(): String? {
        return keywordState.value?.keywords
    }
    fun getInputKeyword(): String? {
        return inputKeyword.value
    }
    fun getSearchParams(): AISearchParams {
        return AISearchParams(null, inputKeyword.value, getAllKeywords())
    }
    private fun clearInputKeyword(){
        // Skips the write when already null, so no redundant LiveData update is made.
        if(inputKeyword.value != null){
            inputKeyword.value = null
        }
    }
    fun resetKeywords(keywords:String?,keys:List<String>?) {
        customKeys = null
        inputKeyword.value = null
        _keywordState.value = AIKeywordState(keywords,keys,null)
    }

    /**
     * 更新关键词
     */
    fun replaceKeyword(keyword: String) {
        // Stored before posting so later requests keep using this word until a cpv call or reset
        // clears it.
        inputKeyword.value = keyword
        postSearchEvent(SearchAction.SUMMARY_DIVERGE,keyword)
    }
    fun appendCpvInfos(cpvInfos: List<AICpvInfosModel>?, action: SearchAction) {
        val cpvValues = AiSearchUtils.extractCpvValues(cpvInfos)
        if (cpvValues.isEmpty()) {
            return
        }
        // Only extends an existing override; when customKeys is null it stays null and extraKeys
        // remains the source.
        customKeys = customKeys?.let { mergeKeywords(it, cpvValues) }
        // 把入口进来的附加词也一起添加
        val keys = mergeKeywords(keywordState.value?.extraKeys ?: listOf(), cpvValues)
        clearInputKeyword()
        _keywordState.value = AIKeywordState(getKeyword(), keys, null)
        postSearchEvent(action,null)
    }

    fun updateCpvKeywords(cpvInfos: List<AICpvInfosModel>) {
        val cpvValues = AiSearchUtils.extractCpvValues(cpvInfos)
        clearInputKeyword()
        // Built from extraKeys, not from the previous customKeys, so repeated calls replace
        // instead of accumulate: with extraKeys [a], cpv [b] gives [a, b], then cpv [c] gives [a,
        // c]. keywordState itself is left unchanged.
        customKeys = mergeKeywords(keywordState.value?.extraKeys ?: listOf(), cpvValues)
        postSearchEvent(SearchAction.SUMMARY_DIVERGE,null)
    }

    private fun mergeKeywords(existing: List<String>, new: List<String>): List<String> {
        if (new.isEmpty()) {
            // Returns the same list instance, not a copy.
            return existing
        }
        val mutable = ArrayList(existing)
        mutable.addAll(new)
        return mutable
    }
    fun postSearchEvent(action:SearchAction, specifiedData:String?) {
        sequence++
        val cmd = AiSearchRequestCommand(
            sequence,
            action,
            keywords = this.getKeyword(),
            extraKeys = getAllKeywords()?.toList(),
            replaceKeyword=specifiedData ?: getInputKeyword() ?:""
        )
        _searchEvent.value = OnceValue(cmd)
    }
}
