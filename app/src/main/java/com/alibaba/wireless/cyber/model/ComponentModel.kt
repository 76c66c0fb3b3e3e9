/*
 * Wraps one ComponentProtocol and turns it into requests, cache reads and writes, and renderable
 * ItemModels. load() builds a ComponentDataRequest from the protocol's dataBinding JSON and the
 * caller's ParamsModel, then hands it to an IRepository. The cache methods go to the repository
 * only when the protocol asks for caching, so a missing protocol counts as no cache. getItemModel
 * and getItemModelWithData pass the current modelId, data and indexes to ItemModelManager. modelId
 * is generated at construction and changes only through updateModelId().
 */
package com.alibaba.wireless.cyber.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.util.AppDebugFlags
import ui.page.PageRenderWrapper

/**
 * Starting value of indexes for every model until updateIndexes() replaces it.
 */
val DEFAULT_INDEX = Indexes(0, 0)

val EXTRA_INDEX = Indexes(1, 0)

open class ComponentModel(
        var componentProtocol: ComponentProtocol? = null,
) {
    private var context: PageRenderWrapper? = null

    open var data: JSONObject? = null

    // Passed to every ItemModel built by this instance; updateModelId() swaps in a freshly
    // generated id.
    private var modelId: Long = generateItemModelId()

    // 是否需要刷新一层缓存
    private var needWriteCache = true

    var indexes: Indexes = DEFAULT_INDEX

    // 是否使用占位
    open var usePlaceHolder: Boolean = false

    fun getContext(): PageRenderWrapper? {
        return context
    }

    fun setContext(context: PageRenderWrapper?) {
        this.context = context
    }

    open fun getNeedWriteCache(): Boolean {
        return needWriteCache
    }

    open fun setNeedWriteCache(needWriteCache: Boolean) {
        this.needWriteCache = needWriteCache
    }

    // 区块中可能是多个组件。找到其中指定的组件。
    private fun findComponentProtocolByType(componentType: String?, componentProtocol: ComponentProtocol?): ComponentProtocol? {
        if (componentProtocol?.getComponentType() == componentType) {
            return componentProtocol
        }
        componentProtocol?.getChildren()?.forEach {
            val cp = findComponentProtocolByType(componentType, it)
            if (cp != null) {
                return cp
            }
        }
        return null
    }

    fun updateModelId() {
        modelId = generateItemModelId()
    }

    // 将 "$..." 形式的值替换为参数中对应的值
    private fun keyPathReplace(jsonObject: JSONObject, params: ParamsModel?) {
        // Does nothing for an empty object or empty or null params.
        if (jsonObject.size > 0 && params != null && params.size > 0) {
            val keySet = jsonObject.keys
            // Recurses only into nested JSONObjects; arrays and non-string values are left as they
            // are. Only existing keys are reassigned, so the key set does not change while it is
            // iterated. A name missing from params sets the value to null.
            keySet.forEach {
                when (val value = jsonObject[it]) {
                    is JSONObject -> {
                        keyPathReplace(value, params)
                    }
                    is String -> {
                        if (value.startsWith("$") && value.length > 2) {
                            // Assumes a "${name}" shape: substring(2, length - 1) drops the
                            // leading "${" and the trailing "}", so "${userId}" reads
                            // params["userId"]. A value of two characters or fewer, such as "$",
                            // is left as it is.
                            jsonObject[it] = params[value.substring(2, value.length - 1)]
                        }
                    }
                }
            }
        }
    }

    fun getBizKey(): String? {
        val extraInfo = componentProtocol?.getExtraInfo() ?: return null
        return extraInfo.getJSONObject("bizMapping")?.getString("bizKey")
    }

    fun getCellMapping(): JSONObject? {
        val extraInfo = componentProtocol?.getExtraInfo() ?: return null
        return extraInfo.getJSONObject("cellMapping")
    }

    // Returns null only when dataBinding.apiType is "local"; otherwise a request is always
    // returned, even when dataBinding is absent.
    fun getComponentDataRequest(paramModel: ParamsModel): ComponentDataRequest? {
        val componentDataRequest = ComponentDataRequest()
        val dataBindingStr = componentProtocol?.getDataBinding()
        val dataBinding = JSON.parseObject(dataBindingStr)
        if ("local" == dataBinding?.get("apiType")) {
            return null
        }
        componentDataRequest.API_NAME = dataBinding?.getString("apiName")
        componentDataRequest.VERSION = dataBinding?.getString("apiVersion")
        componentDataRequest.isGray = AppDebugFlags.isDebugMode()
        componentDataRequest.methodType = dataBinding?.getString("methodType")
        componentDataRequest.NEED_ECODE = true
        // Only the string "false" disables it; a JSON boolean false does not equal the string and
        // leaves NEED_ECODE true.
        if (dataBinding != null && dataBinding.containsKey("needEcode") && false.toString() == dataBinding["needEcode"]) {
            componentDataRequest.NEED_ECODE = false
        }
        // A case-insensitive "true" skips copying the caller's params, so only the binding's own
        // params are sent.
        if(!"true".equals(paramModel.get("justNeedInnerParam"), true)) {
            componentDataRequest.putAll(paramModel)
        }
        // 获取组件中自带的参数
        val paramJsonObject = dataBinding?.getJSONObject("param")
        // Substitution runs before the copy below, so the request receives the resolved values and
        // not the "$" placeholders.
        paramJsonObject?.let { outerParam ->
            keyPathReplace(outerParam, paramModel)
            val innerParam = outerParam.getJSONObject("param")
            // 如果需要额外携带参数
            innerParam?.let {
                val keys = it.keys
                keys.forEach { key ->
                    if (key.startsWith("bizTrack_") && paramModel.containsKey(key)) {
                        innerParam.put(key, paramModel[key])
                    }
                }
            }

            // Each non-null value is sent as its toString() text, so a nested object such as the
            // inner "param" is sent as JSON text. These puts override any same-named key copied
            // from paramModel.
            val keySet = outerParam.keys
            keySet.forEach {
                if(outerParam.get(it) !=null){
                    componentDataRequest.put(it, outerParam.get(it).toString())
                }
            }
        }
        return componentDataRequest
    }

    open val hasComponentData: Boolean get() {
        // True only when the component data is non-null and non-empty.
        return !componentProtocol?.getComponentData().isNullOrEmpty()
    }

    open fun getItemModel(): ItemModel {
        return ItemModelManager.buildItemModel(componentProtocol?.getComponentType() ?: "",
                modelId, data, componentProtocol, indexes
        )
    }

    open fun getItemModelWithData(outerData: JSONObject): ItemModel {
        val componentProtocol = componentProtocol
        val bizKey = getBizKey()
        val cellMapping = getCellMapping()
        // Example: bizKey "status", cellMapping {"A":"cardA"}, outerData {"status":"A"} gives
        // cellType "cardA", and the protocol tree is searched for that type. If the key or mapping
        // is missing, the whole protocol is used. If no node has that type, a null protocol is
        // passed on.
        val keyValue = outerData.getString(bizKey)
        var cellType = if (bizKey.isNullOrEmpty() || cellMapping == null || keyValue.isNullOrEmpty()) {
            ""
        } else {
            cellMapping.getString(keyValue)
        }
        val cellComponentProtocol = if (!cellType.isNullOrEmpty()) {
            findComponentProtocolByType(cellType, componentProtocol)
        } else {
            componentProtocol
        }
        // The item type always comes from the root protocol, even when a child protocol was picked
        // for the cell.
        val componentType = this.componentProtocol?.getComponentType()
        return ItemModelManager.buildItemModel(componentType ?: "",
                modelId, outerData, cellComponentProtocol, indexes
        )
    }

    open fun updateIndexes(indexes: Indexes) {
        this.indexes = indexes
    }

    open fun updateContext(context: PageRenderWrapper) {
        this.context = context;
    }

    // 默认无需清理，子类按需覆盖
    open fun onClear() {
    }

    // 业务模块外部组件加载数据
    open fun load(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        // For a "local" binding the request is null, and the repository receives null.
        repository.loadComponent(this, getComponentDataRequest(paramsModel), netDataListener)
    }

    // 业务上获取缓存的数据
    open fun loadCache(repository: IRepository, callback: ((JSONObject?) -> Unit)) {
        val componentProtocol = componentProtocol
        // If caching is off, the callback still runs, at once, with null.
        val needCache = componentProtocol?.getNeedCache() ?: false
        val componentType = componentProtocol?.getComponentType()
        // 从缓存中获取数据
        if (needCache && componentType != null) {
            repository.loadComponentFromCache(componentType, callback)
        } else {
            callback(null)
        }
    }

    // 从内存中调用方法获取到data
    open fun loadCacheFromMemory(repository: IRepository): JSONObject? {
        val componentProtocol = componentProtocol
        val needCache = componentProtocol?.getNeedCache() ?: false
        val componentType = componentProtocol?.getComponentType()
        if (needCache && componentType != null) {
            return repository.loadCacheFromMemory(componentType)
        }
        return null
    }

    open fun loadCacheFromAssert(repository: IRepository, cacheKey: String?, callback: ((JSONObject?) -> Unit)) {
        val componentProtocol = componentProtocol
        // Unlike loadCache, a null protocol does not short-circuit; the repository is called with
        // it.
        if (componentProtocol != null && !componentProtocol.getNeedCache()) {
            callback(null)
            return
        }
        repository.loadCacheFromAssert(this.componentProtocol, cacheKey, callback)
    }

    // 写入缓存
    fun writeCache(iRepository: IRepository) {
        // Writes only when data, a component type and needCache == true are all present.
        if (data != null) {
            val componentProtocol = componentProtocol
            val componentType = componentProtocol?.getComponentType()
            if (componentType != null && componentProtocol?.getNeedCache() == true) {
                iRepository.writeComponentToCache(componentType, data!!)
            }
        }
    }

    // 默认返回空的占位数据
    open fun getPlaceHolderJsonObject(): JSONObject {
        // Returns a new empty object on each call.
        return JSONObject()
    }
}
