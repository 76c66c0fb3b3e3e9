/*
 * Turns a V1 PageProtocol into the v2 Protocol model while the object is constructed; the
 * secondary constructor first parses a JSON string into a PageProtocol with fastjson. Two
 * structure nodes are built and registered: "root", a List, and "float", a Column. Each V1
 * component except "Cyber-Link-Block" is wrapped in a TemplateFromV1 and a Component with SSR off,
 * stored in the component map, and its key is appended to float or root in V1 list order.
 * Page-level fields are then copied into a global JSONObject.
 */
package com.alibaba.wireless.cyber.v2.v1

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.StructureNode
import com.alibaba.wireless.cyber.v2.model.Template

class ProtocolFromV1(protocolV1: PageProtocol) : Protocol() {
    constructor(jsonString: String) : this(JSON.parseObject(jsonString, PageProtocol::class.java))

    init {
        initializeWithProtocol(protocolV1)
    }

    private fun initializeWithProtocol(protocolV1: PageProtocol) {
        val surgeon = surgeonFlag
        // When the surgeonFlag handler reports support for id "1", it receives this object and the
        // V1 page, and the local conversion below is skipped entirely.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, protocolV1))
            return
        }
        val selfBean = this
        val mmStructure = StructureNode()
        mmStructure.type = "List"
        mmStructure.children = ArrayList()
        selfBean.structure = HashMap()
        selfBean.structure["root"] = mmStructure
        selfBean.component = HashMap()
        val floatStructure = StructureNode()
        selfBean.structure["float"] = floatStructure
        floatStructure.type = "Column"
        floatStructure.children = ArrayList()
        val list = protocolV1.components

        for (protocol in list) {
            if (protocol.componentType == "Cyber-Link-Block") {
                continue
            }
            val template: Template = TemplateFromV1(protocol)
            val component = Component()
            component.template = template
            component.setSupportSSR(false)
            // For example, componentType "Banner" with id "12" gives the key "Banner_12". A
            // repeated type and id replaces the earlier map entry, yet the key is still appended
            // to a children list again.
            val key = "${template.componentType}_${template.id}"
            selfBean.component[key] = component
            // Components with a non-default layout type go into the floating column
            if (template.styleBinding != null && template.styleBinding.isNotEmpty() &&
                "default" != template.styleBinding.getString("layoutType")) {
                // A non-empty styleBinding without layoutType also lands here, because getString
                // returns null and null differs from "default". A null or empty styleBinding keeps
                // the component in root.
                floatStructure.children?.add(key)
                continue
            }
            mmStructure.children.add(key)
        }
        // Values are stored as read from the V1 page, so absent V1 fields become null entries
        // rather than missing keys.
        selfBean.global = JSONObject()
        selfBean.global["name"] = protocolV1.name
        selfBean.global["title"] = protocolV1.title
        selfBean.global["pageUrl"] = protocolV1.pageUrl
        selfBean.global["pageId"] = protocolV1.pageId
        selfBean.global["sceneName"] = protocolV1.sceneName
        selfBean.global["pageLayoutType"] = protocolV1.pageLayoutType
        selfBean.global["extraInfo"] = protocolV1.extraInfo
        selfBean.global["spma"] = protocolV1.spma
        selfBean.global["spmb"] = protocolV1.spmb
        selfBean.global["cacheTime"] = protocolV1.cacheTime
        selfBean.global["renderType"] = protocolV1.renderType
        selfBean.global["styleBinding"] = protocolV1.styleBinding
    }

    companion object {
        @Transient
        private var surgeonFlag : ISurgeon?=null
    }
}
