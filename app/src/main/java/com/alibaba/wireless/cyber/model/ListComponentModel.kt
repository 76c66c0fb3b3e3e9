/*
 * Turns a list component's JSON data into item models and pages through more data from a
 * repository. The constructor indexes child protocols by componentType and reads the list key, the
 * business key and the cell mapping from extraInfo. getItemModels and getLoadMoreData map each
 * JSON element through the cell mapping to a child protocol and build an item model from it. load
 * requests page 1, loadMore advances pageIndex before its request, and setError steps it back.
 * itemModelList collects the models built across pages and is cleared on fresh non-empty list data
 * or an empty data object.
 */
package com.alibaba.wireless.cyber.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.util.AppDebugFlags
import cyber.monitor.CyberLogger

open class ListComponentModel(componentProtocol: ComponentProtocol? = null) :
        ComponentModel(componentProtocol) {

    /**
     * Returns the backing itemModelList itself, so callers see later additions and clears.
     */
    val listItemModels: ArrayList<ItemModel>
        get() {
            return itemModelList
        }

    private val itemModelList = ArrayList<ItemModel>()

    // ComponentProtocol中children的map对象，以componentType为key, ComponentProtocol为value
    val componentProtocolMap = HashMap<String, ComponentProtocol>()

    // 数据字段映射的字段名称
    lateinit var componentProtocolMappingKey: String
    // 数据中需要的list字段名称
    lateinit var dataListKey: String
    // node节点的映射关系
    lateinit var componentCellMapping: JSONObject
    var pageIndex: Int = 1
    open var loadMoreFooterItemModel = LoadMoreFooterItemModel()
    override var data: JSONObject? = null
        set(value) {
            field = value
            // Only an empty object clears the cached items; assigning null leaves them, because
            // null?.size == 0 is false.
            if (value?.size == 0) {
                initItemModelList()
            }
        }

    /**
     * The lateinit keys are set only when extraInfo carries them, and reading them before
     * assignment throws, so list parsing needs dataMapping.list, bizMapping.bizKey and cellMapping
     * to be present.
     */
    init {
        parseChildComponent(componentProtocol?.children)
        parseExtraInfo(componentProtocol?.extraInfo)
    }


    open fun parseExtraInfo(extraInfo: JSONObject?) {
        if (extraInfo == null || extraInfo.isEmpty()) {
            return
        }
        if (extraInfo.get("dataMapping") is JSONObject
                && extraInfo.getJSONObject("dataMapping").get("list") is String) {
            val listKey = extraInfo.getJSONObject("dataMapping").getString("list")
            // Strips a single leading "$", so "$offerList" becomes "offerList".
            dataListKey = listKey.removePrefix("$")
        }
        if (extraInfo.get("bizMapping") is JSONObject
                && extraInfo.getJSONObject("bizMapping").get("bizKey") is String) {
            val bizKey = extraInfo.getJSONObject("bizMapping").getString("bizKey")
            componentProtocolMappingKey = bizKey
        }
        if (extraInfo.get("cellMapping") is JSONObject) {
            componentCellMapping = extraInfo.getJSONObject("cellMapping")
        }


    }

    /**
     * 以componentType为key缓存子组件协议
     */
    open fun parseChildComponent(children: MutableList<out ComponentProtocol>?) {
        children?.forEach {
            it.componentType?.let { type -> componentProtocolMap.put(type, it) }
        }
    }


    /**
     * 普通列表数据处理
     */
    open fun getItemModels(): List<ItemModel> {
        val result = ArrayList<ItemModel>()
        // 如果无data数据，返回空
        if (data?.get(dataListKey) !is JSONArray) {
            return result
        }
        val dataList = data?.getJSONArray(dataListKey)
        // 有新数据时清空旧的列表项
        if (dataList?.isEmpty() == false) {
            itemModelList.clear()
        }
        dataList?.forEachIndexed { index, any ->
            if (any is JSONObject) {
                // Two-step lookup: the element's value under componentProtocolMappingKey is a key
                // into componentCellMapping, whose value is a componentType in
                // componentProtocolMap. With bizKey "type", element {"type":"offer"} and
                // cellMapping {"offer":"cellA"}, the child protocol registered as "cellA" is used.
                // Elements that fail either lookup are skipped.
                val childPro = componentProtocolMap.get(componentCellMapping[any[componentProtocolMappingKey]])
                childPro?.let {
                    if (index < result.size) {
                        val oldModel = result[index] as ItemModel
                        result[index] = ItemModelManager.buildListItemModel(childPro.componentType
                                ?: "", oldModel.modelId, any, it, indexes)
                        itemModelList.add(oldModel)
                    } else {
                        // Each newly built model gets a fresh id from generateItemModelId.
                        val newModel = ItemModelManager.buildListItemModel(childPro.componentType
                                ?: "", generateItemModelId(), any, it, indexes)
                        result.add(newModel)
                        itemModelList.add(newModel)
                    }
                }
            }
        }
        // 添加尾巴ItemModel
        result.add(loadMoreFooterItemModel)
        // Whenever the list array exists, the shared loadMoreFooterItemModel instance is the last
        // entry, even when no element produced a model.
        return result
    }


    open fun getExtraParam(): ParamsModel {
        val paramModel = ParamsModel()
        // A missing memberId is sent as an empty string.
        paramModel.put("memberId", UserInfoManager.getInstance().memberId ?: "")
        paramModel.put("isGray", AppDebugFlags.isGray.toString())
        return paramModel
    }

    override fun load(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        val param = ParamsModel(paramsModel)
        // The request always asks for page 1 but leaves the pageIndex field unchanged, so
        // resetPageIndex must be called for the next loadMore to fetch page 2.
        param.put("pageIndex", 1.toString())
        param.put("extraParam", JSON.toJSONString(getExtraParam()))
        repository.loadComponent(this, getComponentDataRequest(param), netDataListener)
    }

    open fun loadMore(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        // Incremented before the request so the new page number is sent; setError undoes this on
        // failure.
        pageIndex += 1
        CyberLogger.instance.logInfo("cftest loadMore start pagenum $pageIndex protolindex ${indexes}")
        val param = ParamsModel(paramsModel)
        param.put("pageIndex", pageIndex.toString())
        param.put("extraParam", JSON.toJSONString(getExtraParam()))
        repository.loadComponent(this, getComponentDataRequest(param), netDataListener)
    }


    open fun checkDataValid(componentData: JSONObject?): Boolean {
        if (componentData == null) {
            return false
        }
        return true
    }

    /**
     * Unlike getItemModels, this appends to itemModelList without clearing it and adds no footer.
     */
    open fun getLoadMoreData(data: JSONObject): ArrayList<ItemModel> {
        val result = ArrayList<ItemModel>()
        if (data.get(dataListKey) !is JSONArray) {
            return result
        }
        data.getJSONArray(dataListKey)?.forEach {
            if (it is JSONObject) {
                val componentProtocol = componentProtocolMap.get(componentCellMapping[it[componentProtocolMappingKey]])
                componentProtocol?.let { protocol ->
                    val itemModel = ItemModelManager.buildListItemModel(protocol.componentType
                            ?: "", generateItemModelId(), it, protocol, indexes)
                    result.add(itemModel)
                    itemModelList.add(itemModel)
                }
            }
        }
        return result
    }

    open fun dealLoadMoreData(currentData: MutableList<out ItemModel>, moreItemModelList: MutableList<ItemModel>, data: JSONObject): Boolean {
        // 此处处理没有更多数据时尾巴模型状态处理
        if (moreItemModelList.isEmpty()) {
            return true
        }
        return false
    }


    open fun initItemModelList() {
        if (itemModelList.size > 0) {
            itemModelList.clear()
        }
    }

    fun setError() {
        // Reverses the increment made in loadMore so a retry asks for the same page again: a
        // failed load of page 3 sets pageIndex back to 2, and the next loadMore requests page 3
        // again.
        pageIndex -= 1
        loadMoreFooterItemModel.setError()
    }

    fun resetPageIndex() {
        pageIndex = 1
    }

    override fun updateIndexes(indexes: Indexes) {
        super.updateIndexes(indexes)
        // Keeps the footer on the same indexes as its component.
        this.loadMoreFooterItemModel.indexes = indexes
    }
}
