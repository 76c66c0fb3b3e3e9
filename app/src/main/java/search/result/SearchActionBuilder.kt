package search.result

import androidx.lifecycle.LiveData
import app.aisearch.AiSearchUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction

/**
 * Puts an AI search action into the search request: onto the filter model read from the page
 * intent, or into the main-data request of an AI refinement.
 */
object SearchActionBuilder {

    /**
     * Writes the action, keywords, extra keywords (as a JSON list) and replacement keyword onto
     * [model] and returns it. A null or empty value leaves the model's field as it was.
     */
    @JvmStatic
    fun applySearchAction(
        searchAction: SearchAction?,
        keywords: String?,
        extraKeys: List<String>?,
        replaceKeyword: String?,
        model: FilterModel,
    ): FilterModel {
        if (searchAction != null) {
            model.searchAction = searchAction.value
        }
        if (!keywords.isNullOrEmpty()) {
            model.keywords = keywords
        }
        AiSearchUtils.serializeKeywords(extraKeys)?.let { model.extraKeys = it }
        if (!replaceKeyword.isNullOrEmpty()) {
            model.replaceKeyword = replaceKeyword
        }
        return model
    }

    /**
     * Requests the search main data of [tabCode] for an AI refinement. The request carries the
     * filter model with the action and the AI offer values added; [filterModel] itself is not
     * changed. The result arrives later on the returned LiveData.
     */
    @JvmStatic
    fun fetchAiMainData(
        searchAction: SearchAction?,
        aiOfferUseId: String?,
        aiOfferHintValues: List<String>?,
        aiClassId: String?,
        filterModel: FilterModel,
        tabCode: String?,
        pageLifecycleId: String?,
    ): LiveData<RepositoryResult<MainDataResponse>> {
        val request: JSONObject = JSON.parseObject(JSON.toJSONString(filterModel)) ?: JSONObject()
        if (searchAction != null) {
            request["searchAction"] = searchAction.value
        }
        if (!aiOfferUseId.isNullOrEmpty()) {
            request["aiOfferUseId"] = aiOfferUseId
        }
        if (!aiOfferHintValues.isNullOrEmpty()) {
            request["aiOfferHintValues"] = aiOfferHintValues
        }
        if (!aiClassId.isNullOrEmpty()) {
            request["aiClassId"] = aiClassId
        }
        val params = QuickSearchParams.QuickSearchParamsBuilder()
            .useMainInterface()
            .enableInitialRequest()
            .withTabCode(tabCode)
            .withKeywords(filterModel.keywords)
            .withPageLayoutType(filterModel.pageDisplayType)
            .withPageLifecycleId(pageLifecycleId)
            .withRequest(JSON.toJSONString(request))
            .build()
        return MainDataRepository().fetchMainData(params)
    }
}
