/*
 * PageModel turns a launch Bundle into request parameters for a main page and an optional extra
 * page, and turns each page's returned protocol into a list of ComponentModel objects. The
 * constructor parses the Bundle into paramsModel and extraParamsModel. The load methods pass those
 * parameters to an IRepository, but results are not stored here: the caller must hand each
 * protocol back to parsePageProtocol or parseExtraPageProtocol, which rebuild the model lists. The
 * name getters fall back from explicit parameters to protocol fields to the URL query, and
 * onDestroy returns every field to its empty state.
 */
package com.alibaba.wireless.cyber.model

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.LiveData

import com.alibaba.wireless.cyber.repository.IDataListener
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

import cyber.monitor.CyberLogger

import ui.page.PageRenderWrapper

/**
 * Holds state for one page instance; cyberPageContext is passed to every ComponentModel built for
 * either page.
 */
class PageModel(params: Bundle?, private val cyberPageContext: PageRenderWrapper) {

    /**
     * Cache for getSceneName, filled from the URL's sceneName query parameter on first successful
     * lookup.
     */
    private var sceneName: String? = null

    var paramsModel = ParamsModel()

    var pageProtocol: PageProtocol? = null

    // extra page
    var extraParamsModel = ParamsModel()

    var extraPageProtocol: PageProtocol? = null

    var componentModels = arrayListOf<ComponentModel>()
    var extraPageComponentModels = arrayListOf<ComponentModel>()

    var floatingModel: ComponentModel? = null

    init {
        parseBundle(params)
    }

    // parse normal params
    private fun parseParams(params: Bundle?) {
        var url: String? = null
        // Every top-level key except extraPageInfo is copied as text, and keys with null values
        // are skipped; the URL's query parameters are applied afterwards, so they win on a clash,
        // e.g. bundle a=2 with URL "x?a=1" leaves a as "1".
        params?.keySet()?.forEach { key ->
            if (key != "extraPageInfo") {
                params[key]?.let { paramsModel[key] = it.toString() }
                if ("URL" == key) {
                    url = params[key]?.toString()
                }
            }
        }
        if (url != null) {
            val uri = Uri.parse(url)
            uri.queryParameterNames.forEach {
                paramsModel[it] = uri.getQueryParameter(it)
            }
        }
    }

    // parse extraPage params
    private fun parseExtraParams(params: Bundle?) {
        // Both returns leave extraParamsModel empty, so isExtraPageAvailable can only turn true
        // after parseExtraPageProtocol.
        if (params == null) return
        params.get("extraPageInfo") ?: return
        var url: String? = null

        // getBundle yields null if the value is not a Bundle, in which case no keys are copied.
        val extraPageParams = params.getBundle("extraPageInfo")
        extraPageParams?.keySet()?.forEach { key ->
            if (key != "extraPageInfo") {
                // Unlike parseParams, a null value is stored as the text "null" because toString
                // is called on the nullable value.
                extraParamsModel[key] = extraPageParams[key].toString()
                if ("URL" == key) {
                    url = extraPageParams[key]?.toString()
                }
            }
        }
        if (url != null) {
            val uri = Uri.parse(url)
            uri.queryParameterNames.forEach {
                extraParamsModel[it] = uri.getQueryParameter(it)
            }
        }
    }

    /**
     * Returns the literal text "null" when URL is absent or blank, so callers always receive a
     * non-empty string.
     */
    val pageURL: String get() {
        return if (paramsModel.containsKey("URL") && paramsModel["URL"] != null && !paramsModel["URL"].isNullOrBlank()) {
            paramsModel["URL"]!!
        } else {
            "null"
        }
    }

    fun getSceneName(): String? {
        var name: String? = pageURL
        name = if (!TextUtils.isEmpty(sceneName)) {
            sceneName
        } else if (!TextUtils.isEmpty(name)) {
            val uri = Uri.parse(name)
            // the scene name read from the URL is kept in the field
            sceneName = uri.getQueryParameter("sceneName")
            if (!TextUtils.isEmpty(sceneName)) {
                sceneName
            } else {
                name
            }
        } else {
            name
        }
        return name
    }

    fun getPageId(): String {
        return pageProtocol?.pageId ?: ""
    }

    /**
     * Precedence: page_name parameter, then the protocol's sceneName, then the URL's sceneName
     * query parameter, then the URL, then "null"; the cached sceneName field is not consulted.
     */
    val pageName: String get() {
        return if (paramsModel.containsKey("page_name") && paramsModel["page_name"] != null && !paramsModel["page_name"].isNullOrBlank()) {
            paramsModel["page_name"]!!
        } else {
            if (pageProtocol?.sceneName.isNullOrBlank().not()) {
                pageProtocol?.sceneName!!
            } else {
                if (paramsModel.containsKey("URL") &&
                        paramsModel["URL"] != null &&
                        !paramsModel["URL"].isNullOrBlank()) {
                    val uri = Uri.parse(paramsModel["URL"]!!)
                    val name = uri.getQueryParameter("sceneName")
                    if (!name.isNullOrBlank()) {
                        name
                    } else {
                        paramsModel["URL"]!!
                    }
                } else {
                    "null"
                }
            }
        }
    }

    /**
     * Same precedence as pageName, applied to the extra page's parameters and protocol.
     */
    val extraPageName: String get() {
        return if (extraParamsModel.containsKey("page_name") && extraParamsModel.get(
                        "page_name") != null && !extraParamsModel["page_name"].isNullOrBlank()) {
            extraParamsModel["page_name"]!!
        } else {
            if (extraPageProtocol?.sceneName.isNullOrBlank().not()) {
                extraPageProtocol?.sceneName!!
            } else {
                if (extraParamsModel.containsKey("URL") &&
                        extraParamsModel["URL"] != null &&
                        !extraParamsModel["URL"].isNullOrBlank()) {
                    val uri = Uri.parse(extraParamsModel["URL"]!!)
                    val name = uri.getQueryParameter("sceneName")
                    if (!name.isNullOrBlank()) {
                        name
                    } else {
                        extraParamsModel["URL"]!!
                    }
                } else {
                    "null"
                }
            }
        }
    }

    /**
     * True only once a protocol has been parsed and it produced at least one component model.
     */
    val isAvailable: Boolean get() {
        return pageProtocol != null && componentModels.isEmpty().not()
    }

    val isExtraPageAvailable: Boolean get() {
        return extraPageProtocol != null && extraPageComponentModels.isEmpty().not()
    }

    /**
     * Response parsing uses PageProtocolResponse; the listener receives the result and must pass
     * the protocol to parsePageProtocol.
     */
    fun loadPage(repository: IRepository, netDataListener: NetDataListener) {
        repository.loadPage(paramsModel, netDataListener, PageProtocolResponse::class.java)
    }

    fun load(repository: IRepository): LiveData<NetResult>? {
        return repository.loadPage(paramsModel, PageProtocolResponse::class.java)
    }

    fun loadStream(repository: IRepository, dataListener: IDataListener) {
        repository.loadPageStream(paramsModel, dataListener)
    }

    fun loadPageCache(repository: IRepository, callback: (PageProtocol?) -> Unit) {
        repository.loadPageFromCache(callback)
    }

    fun loadCache(repository: IRepository): LiveData<PageProtocol> {
        return repository.loadPageFromCache()
    }

    fun loadExtraPage(repository: IRepository, netDataListener: NetDataListener) {
        repository.loadExtraPage(extraParamsModel, netDataListener)
    }

    /**
     * Does nothing until a protocol has been parsed.
     */
    fun writeCache(repository: IRepository) {
        if (pageProtocol != null) {
            repository.writePageToCache(pageProtocol!!)
        }
    }

    fun writeExtraCache(repository: IRepository) {
        if (extraPageProtocol != null) {
            repository.writeExtraPageToCache(extraPageProtocol!!)
        }
    }

    /**
     * The protocol is stored before the empty check, so a protocol with no components replaces
     * pageProtocol but keeps the previous componentModels and floatingModel.
     */
    fun parsePageProtocol(pageProtocol: PageProtocol) {
        this.pageProtocol = pageProtocol

        if (pageProtocol.components.isNullOrEmpty()) {
            return
        }

        // Old models get onClear before being dropped so they can release what they hold.
        componentModels.forEach { it.onClear() }
        componentModels.clear()

        // New models are collected separately and added in one step at the end.
        val tempModels = arrayListOf<ComponentModel>()
        floatingModel?.onClear()
        floatingModel = null
        // Native components always join the list even if marked floating; a non-native floating
        // component becomes floatingModel, and a later one replaces an earlier one.
        pageProtocol.components?.forEachIndexed { index, component ->
            if (component.realRenderType == "native") {
                // buildIndex gets 0 here and 1 for the extra page; a model from
                // ComponentModelManager.get is used when present, otherwise a new one is built.
                val model = ComponentModelManager.get(component, buildIndex(0, index, component), cyberPageContext)
                CyberLogger.instance.logInfo("get ComponentModel $component as $model")
                if (model != null) {
                    tempModels.add(model)
                } else {
                    tempModels.add(ComponentModelManager.buildComponentModel(component, buildIndex(0, index, component), cyberPageContext))
                }
            } else {
                if (component.isFloatingComponent) {
                    floatingModel = FloatingComponentModel(component)
                } else {
                    val model = ComponentModelManager.get(component, buildIndex(0, index, component), cyberPageContext)
                    CyberLogger.instance.logInfo("get ComponentModel $component as $model")
                    if (model != null) {
                        tempModels.add(model)
                    } else {
                        tempModels.add(ComponentModelManager.buildComponentModel(component, buildIndex(0, index, component), cyberPageContext))
                    }
                }
            }
        }
        componentModels.addAll(tempModels)
    }

    /**
     * Unlike the main page, old models are cleared even when components is null, non-native
     * components are always built fresh, and floating components get no separate handling.
     */
    fun parseExtraPageProtocol(pageProtocol: PageProtocol) {
        extraPageProtocol = pageProtocol

        extraPageComponentModels.forEach { it.onClear() }
        extraPageComponentModels.clear()
        val tempModels = arrayListOf<ComponentModel>()
        pageProtocol.components?.forEachIndexed { index, component ->
            if (component.realRenderType == "native") {
                val model = ComponentModelManager.get(component, buildIndex(1, index, component), cyberPageContext)
                CyberLogger.instance.logInfo("get ComponentModel $component as $model")
                if (model != null) {
                    tempModels.add(model)
                } else {
                    tempModels.add(ComponentModelManager.buildComponentModel(component, buildIndex(1, index, component), cyberPageContext))
                }
            } else {
                tempModels.add(ComponentModelManager.buildComponentModel(component, buildIndex(1, index, component), cyberPageContext))
            }
        }
        extraPageComponentModels.addAll(tempModels)
    }

    /**
     * Clearing first keeps keys from an earlier Bundle from surviving when new extras arrive.
     */
    fun parseBundle(extras: Bundle?) {
        // parse bundle every time
        paramsModel.clear()
        parseParams(extras)
        extraParamsModel.clear()
        parseExtraParams(extras)
    }

    /**
     * Looks in the main list, the extra list and floatingModel, so a model from either page
     * counts.
     */
    fun componentModelExist(componentModel: ComponentModel?): Boolean {
        if (componentModel == null) return false
        return componentModels.contains(componentModel) || extraPageComponentModels.contains(componentModel) || floatingModel == componentModel
    }

    /**
     * Each held model gets onClear before the references are dropped.
     */
    fun onDestroy() {
        sceneName = null
        paramsModel.clear()
        extraParamsModel.clear()
        extraParamsModel.clear()
        pageProtocol = null
        extraPageProtocol = null

        componentModels.forEach { it.onClear() }
        componentModels.clear()
        extraPageComponentModels.forEach { it.onClear() }
        extraPageComponentModels.clear()
        floatingModel?.onClear()
        floatingModel = null
    }
}
