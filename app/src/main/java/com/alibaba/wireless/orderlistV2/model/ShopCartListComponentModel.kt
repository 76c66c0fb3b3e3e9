/*
 * Models a shop cart list component: it reads the invalid item group, the invalid bar and the
 * items out of its JSON data by path, puts a header item in front of the item models, and sends
 * load-more requests to a ShopCartRepository. When load-more data is parsed, it posts the prepared
 * list on the default EventBus before returning it. dealLoadMoreData reads isEndPage from the
 * response to decide whether paging ends. Cache writing starts from isNeedCyberCache and can be
 * changed through the setter.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.Indexes
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.orderlistV2.logError
import app.cart.event.LoadMoreDataPreparedEvent
import de.greenrobot.event.EventBus

class ShopCartListComponentModel(protocol: ComponentProtocol) : ListComponentModel(protocol) {
    /**
     * Set from isNeedCyberCache during construction, so it starts false until setNeedWriteCache
     * changes it.
     */
    private var needWriteCache = isNeedCyberCache()

    /**
     * Lazy, so every getItemModels call reuses one header instance, and updateIndexes keeps its
     * indexes current.
     */
    private val headerItemModel by lazy { ShopCartHeaderItemModel() }

    // Walks a dot-separated path through nested JSON objects and arrays; any miss yields null.
    val invalidData: JSONArray?
        get() {
            var any = data as Any?
            "invalid_item_group".split(".").forEach {
                any = when (any) {
                    is JSONObject -> (any as JSONObject).get(it)
                    is JSONArray -> {
                        val index = it.toIntOrNull()
                        // A non-numeric or out-of-range segment gives null instead of throwing, so
                        // a short or malformed payload ends the walk quietly.
                        if (index == null || index < 0 || index >= (any as JSONArray).size) null else (any as JSONArray).get(
                            index
                        )
                    }
                    else -> null
                }
            }
            return any as? JSONArray
        }

    val invalidBar: JSONObject?
        get() {
            var any = data as Any?
            "invalid_bar.0".split(".").forEach {
                any = when (any) {
                    is JSONObject -> (any as JSONObject).get(it)
                    is JSONArray -> {
                        val index = it.toIntOrNull()
                        if (index == null || index < 0 || index >= (any as JSONArray).size) null else (any as JSONArray).get(
                            index
                        )
                    }
                    else -> null
                }
            }
            return any as? JSONObject
        }

    val items: JSONArray?
        get() {
            var any = data as Any?
            "items".split(".").forEach {
                any = when (any) {
                    is JSONObject -> (any as JSONObject).get(it)
                    is JSONArray -> {
                        val index = it.toIntOrNull()
                        if (index == null || index < 0 || index >= (any as JSONArray).size) null else (any as JSONArray).get(
                            index
                        )
                    }
                    else -> null
                }
            }
            return any as? JSONArray
        }

    override fun updateIndexes(indexes: Indexes) {
        super.updateIndexes(indexes)
        // The header gets the same indexes object as the list component itself.
        headerItemModel.indexes = indexes
    }

    override fun getNeedWriteCache(): Boolean {
        return needWriteCache
    }

    override fun setNeedWriteCache(needWriteCache: Boolean) {
        this.needWriteCache = needWriteCache
    }

    override fun getLoadMoreData(data: JSONObject): ArrayList<ItemModel> {
        val list = super.getLoadMoreData(data)
        // Subscribers receive the same list instance that this method returns, before the caller
        // sees it.
        EventBus.getDefault().post(LoadMoreDataPreparedEvent(list))
        return list
    }

    override fun getItemModels(): MutableList<ItemModel> {
        // toMutableList builds a new list, so inserting the header leaves the list from super
        // untouched. For example, three items become four, with the header at index 0.
        val itemModels = super.getItemModels().toMutableList()
        itemModels.add(0, headerItemModel)
        return itemModels
    }

    override fun dealLoadMoreData(
        currentData: MutableList<out ItemModel>,
        moreItemModelList: MutableList<ItemModel>,
        data: JSONObject
    ): Boolean {
        var any = data as Any?
        "isEndPage".split(".").forEach {
            any = when (any) {
                is JSONObject -> (any as JSONObject).get(it)
                is JSONArray -> {
                    val index = it.toIntOrNull()
                    if (index == null || index < 0 || index >= (any as JSONArray).size) null else (any as JSONArray).get(
                        index
                    )
                }
                else -> null
            }
        }
        // A missing value or a non-Boolean value, such as the string "false", becomes null. The
        // return below treats null as true, which counts as the end page.
        val its = any as? Boolean
        logError("ShopCartListComponentModel", "dealLoadMoreData: $its")
        return its ?: true
    }

    override fun loadMore(repository: IRepository, model: ParamsModel, listener: NetDataListener) {
        // With any other repository type nothing is loaded, and the model parameter is never used.
        if (repository is ShopCartRepository) {
            repository.loadMore(listener)
        }
    }

    fun isNeedCyberCache(): Boolean {
        return false
    }
}
