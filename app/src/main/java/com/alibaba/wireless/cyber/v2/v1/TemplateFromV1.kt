/*
 * Builds a v2 Template from a V1 ComponentProtocol inside init. Plain fields are copied,
 * styleBinding is copied into a fresh StyleBinding map, and the dataBinding value is passed to
 * JSON.parseObject. A component with a non-empty children list becomes a list template, with
 * renderType forced to "list". From its extraInfo it derives itemsKey, cellMappingKey and a
 * cellMapping from cell keys to child templates, built recursively. Each accessor first offers the
 * call to the surgeonFlag handler under its own id and only falls back to the field when that
 * handler does not support the id.
 */
package com.alibaba.wireless.cyber.v2.v1

import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template

class TemplateFromV1(componentProtocol: ComponentProtocol) : Template() {
    private var cellMapping: HashMap<String, Template>?=null
    private var itemsKey: String?=null
    private var cellMappingKey: String?=null

    init {
        this.id = componentProtocol.id
        this.componentType = componentProtocol.componentType
        this.renderType = componentProtocol.renderType
        this.templateUrl = componentProtocol.templateUrl
        this.version = componentProtocol.version
        this.arrangement = componentProtocol.arrangement
        this.spmc = componentProtocol.spmc
        componentProtocol.styleBinding?.let {
            this.styleBinding = StyleBinding()
            this.styleBinding?.putAll(it)
        }
        componentProtocol.dataBinding?.let {
            this.dataBinding = JSON.parseObject(it)
        }
        this.extraInfo = componentProtocol.extraInfo

        //开始转换list组件
        componentProtocol.children?.let {
            // An empty children list leaves renderType as copied and cellMapping null.
            if (it.size > 0) {
                this.renderType = "list"
                this.cellMapping = HashMap<String, Template>()
                // With null or empty extraInfo, cellMapping stays an empty map and both keys stay
                // null. dataMapping.list "$data.list" yields "data.list", since only one leading
                // "$" is removed. A missing dataMapping or list yields "items".
                this.extraInfo?.let { extra ->
                    if (extra.isNotEmpty()) {
                        //设置数据key
                        itemsKey = extra.getJSONObject("dataMapping")
                            ?.getString("list")?.removePrefix("$") ?: "items"
                        // This is null when bizMapping or bizKey is absent.
                        cellMappingKey = extra.getJSONObject("bizMapping")?.getString("bizKey")
                        // Each entry value must be a String or null, otherwise the cast throws. An
                        // entry whose value matches no child componentType is skipped. Only the
                        // first matching child is used.
                        extra.getJSONObject("cellMapping")?.let { cellMap->
                            cellMap.entries.forEach { cell ->
                                componentProtocol.children.find { it.componentType == cell.value as String? }?.let {
                                    // The recursion means a child that has its own children is
                                    // converted into a list template too. For example,
                                    // {"a":"Cell-A"} maps "a" to the template of the child typed
                                    // Cell-A.
                                    cellMapping?.put(cell.key, TemplateFromV1(it))
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * The dispatched result is cast without checking the map's type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCellMapping(): HashMap<String, Template>? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as HashMap<String, Template>?
        }
        return cellMapping
    }

    /**
     * This returns the bizKey read in init, or whatever setCellMappingKey stored later.
     */
    fun getCellMappingKey(): String? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as String?
        }
        return cellMappingKey
    }

    /**
     * This returns the derived items key. It is null only when the component had no children or no
     * usable extraInfo.
     */
    fun getItemsKey(): String? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String?
        }
        return itemsKey
    }

    /**
     * The map is replaced by reference, not copied.
     */
    fun setCellMapping(cellMapping: HashMap<String, Template>?) {
        val surgeon = surgeonFlag
        val list = cellMapping
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, list))
            return
        }
        this.cellMapping = cellMapping
    }

    /**
     * When id "6" is supported, the handler gets this object and the new value, and the field is
     * left unchanged.
     */
    fun setCellMappingKey(cellMappingKey: String?) {
        val surgeon = surgeonFlag
        val str = cellMappingKey
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, str))
            return
        }
        this.cellMappingKey = cellMappingKey
    }

    /**
     * As with the other setters, the field is written only when the handler does not take id "2".
     */
    fun setItemsKey(itemsKey: String?) {
        val surgeon = surgeonFlag
        val str = itemsKey
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, str))
            return
        }
        this.itemsKey = itemsKey
    }

    companion object {
        /**
         * The handler is shared by every TemplateFromV1 instance and is separate from the one
         * ProtocolFromV1 keeps.
         */
        @Transient
        private var surgeonFlag : ISurgeon?=null
    }
}
