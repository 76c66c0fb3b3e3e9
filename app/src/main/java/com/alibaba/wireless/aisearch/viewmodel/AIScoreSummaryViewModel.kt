/*
 * Loads AI score details for one keyword, offer and page, turns the returned cards into renderable
 * components, and keeps three links for the click handlers. fetchAIScoreDetailsData asks the
 * repository for a LiveData and observes it forever, and each emission updates listData and the
 * stored links. The click handlers act only once a link has arrived, navigating first and then
 * recording a tracking event. onCleared detaches the observer and releases the repository, because
 * observeForever is not tied to any lifecycle.
 */
package com.alibaba.wireless.aisearch.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.repository.AISearchDataRepository
import com.alibaba.wireless.aisearch.view.common.AITrackHelper
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.nav.Navn

class AIScoreSummaryViewModel(
    private val keyword: String,
    private val offerId: String,
    private val pageId: String
) : ViewModel() {

    private val _listData = MutableLiveData<List<Component>>()
    val listData: LiveData<List<Component>>
        get() {
            return _listData
        }

    private val aiRepository = AISearchDataRepository()
    private var aiScoreResult: LiveData<JSONObject>? = null
    /**
     * Runs on every emission. The three links are overwritten each time, so a result lacking a key
     * resets that link to null. listData is left unchanged when cards is absent or not an array.
     */
    private val aiScoreDataObserver = Observer<JSONObject> { result ->
        if (result["cards"] is JSONArray) {
            _listData.value = jsonArrayToComponentList(result["cards"] as JSONArray)
        }

        odLink = result.getString("odLink")
        addCartLink = result.getString("addCartLink")
        shopLink = result.getString("shopLink")
    }

    fun fetchAIScoreDetailsData() {
        aiScoreResult = aiRepository.getAIScoreDetailsData(keyword,  offerId, pageId)
        // observeForever keeps the observer attached until onCleared removes it.
        aiScoreResult?.observeForever(aiScoreDataObserver)
    }

    /**
     * Maps each card to a Component that holds a Template plus the raw card object, and every
     * element must be a JSONObject or the cast throws. A renderType of exactly "native" picks the
     * native template. Any other value, including a missing templateInfo, picks the Dx template
     * built from templateUrl, version and the layoutType style. Example: {component:"x",
     * templateInfo:{renderType:"native"}} yields
     * Template("x","native","x",null,"1",null,null,null).
     */
    private fun jsonArrayToComponentList(jArray: JSONArray?): List<Component>? {
        return jArray?.map {
            val jComponent = (it as JSONObject)
            val componentType = jComponent.getString("component")
            val layoutType = jComponent.getJSONObject("templateInfo")
                ?.getString("layoutType")
            val renderType = jComponent?.getJSONObject("templateInfo")
                ?.getString("renderType")
            val templateUrl = jComponent?.getJSONObject("templateInfo")
                ?.getString("templateUrl")
            val version = jComponent?.getJSONObject("templateInfo")
                ?.getString("version")
            val style = StyleBinding().apply {
                this["layoutType"] = layoutType
            }
            Component(
                if ("native" == renderType) {
                    createAIScoreSummaryTemplate(componentType)
                } else {
                    createAIScoreDxTemplate(
                        componentType, renderType, templateUrl,  version, style
                    )
                },
                jComponent)
        }
    }

    private fun createAIScoreSummaryTemplate(componentType: String) =
        Template(
            componentType,
            "native",
            componentType,
            null,
            "1",
            null,
            null,
            null
        )

    private fun createAIScoreDxTemplate(
        componentType: String,
        renderType: String?,
        templateUrl: String?,
        version: String?,
        style: StyleBinding
    ) = Template(
        componentType,
        renderType,
        componentType,
        templateUrl,
        version,
        null,
        null,
        style
    )

    private var odLink: String? = null
    /**
     * Does nothing before data arrives or when the result had no odLink. Tracking follows
     * navigation.
     */
    fun onODClicked() {
        odLink?.let {
            Navn.from().to(Uri.parse(it))
            AITrackHelper.scorePopODClickTrack(pageId, keyword, offerId, null)
        }
    }

    private var shopLink: String? = null
    fun onShopClicked() {
        shopLink?.let {
            Navn.from().to(Uri.parse(it))
            AITrackHelper.scorePopMellerelClickTrack(pageId, keyword, offerId, null)
        }
    }

    private var addCartLink: String? = null
    fun onAddCartClicked() {
        addCartLink?.let {
            Navn.from().to(Uri.parse(it))
            AITrackHelper.scorePopAddCartClickTrack(pageId, keyword, offerId, null)
        }
    }

    override fun onCleared() {
        super.onCleared()

        aiScoreResult?.removeObserver(aiScoreDataObserver)
        aiRepository.onDestroy()
    }
}
