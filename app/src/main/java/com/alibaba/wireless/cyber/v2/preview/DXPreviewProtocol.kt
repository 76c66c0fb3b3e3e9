/*
 * Builds a Protocol from the first element of a JSON array. The structure map holds one "root"
 * node. The component map is keyed by template name, and the root's children refer to components
 * by that same name.
 */
package com.alibaba.wireless.cyber.v2.preview

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.StructureNode
import com.alibaba.wireless.cyber.v2.model.Template

// Single-component protocol: a "Column" root holding the previewed template
class DXPreviewProtocol(jsonArray: com.alibaba.fastjson.JSONArray) : Protocol() {

    init {
        val structure = StructureNode()
        structure.type = "Column"
        structure.children = ArrayList()
        this.structure = HashMap()
        this.structure["root"] = structure

        val components = HashMap<String, Component>()
        this.component = components

        // Throws on an empty array, which the caller prevents by checking the size first. A
        // missing "template" key gives null.
        val templateObj = jsonArray.getJSONObject(0).getJSONObject("template")
        // The trailing let belongs to this branch, so the name is added as a child only when a
        // template exists. Otherwise root has no children.
        if (templateObj != null) Template().apply outer@{
            componentType = templateObj.getString("name")
            version = templateObj.getString("version")
            templateUrl = templateObj.getString("url")
            // Fixed regardless of the JSON contents.
            renderType = "dinamic"
            components[componentType] = Component().apply {
                template = this@outer
                // Data is the whole first object, including its "template" entry.
                data = jsonArray.getJSONObject(0)
            }
        }.let { structure.children.add(it.componentType) }
    }
}
