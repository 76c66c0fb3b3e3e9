/*
 * Turns search-result protocol data into Component lists for rendering. One path pairs each raw
 * JSON item with a Template taken from its list or grid template info, depending on the page
 * layout. The other builds the header list. It starts with two fixed native components for tab
 * navigation and tabs, then adds the child page's components other than the search list. It
 * reports through ErrorReporter when a styleBinding fails to parse or no child components remain.
 */
package app.aisummary

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.viewmodel.IProtocolParser
import monitor.ErrorReporter

class ComponentParser : IProtocolParser {
    override fun jsonArrayToComponentList(array: JSONArray?, pageLayoutType: String): List<Component>? {
        // Stays null when the array is null, so callers get null rather than an empty list; an
        // empty array yields an empty list.
        var list: ArrayList<Component>? = null
        if (array != null) {
            list = ArrayList<Component>(array.size)
            for (item in array) {
                // Each element must be a JSONObject; any other element type makes the cast throw.
                val info = item as JSONObject
                val templateInfo = info.getJSONObject("templateInfo")
                var template: JSONObject? = templateInfo?.getJSONObject("list")
                val template2 = templateInfo?.getJSONObject("grid")
                // The grid layout uses the grid template instead of the list one
                if (pageLayoutType == "grid") {
                    // If the item has no grid template, template becomes null and every Template
                    // field below is null, even when a list template exists.
                    template = template2
                }
                val t = Template(
                    template?.getString("id"),
                    template?.getString("renderType"),
                    template?.getString("componentType"),
                    template?.getString("templateUrl"),
                    template?.getString("version"),
                    template?.getString("arrangement"),
                    template?.getString("spmc"),
                    null
                )
                // The whole item object, not only its template, becomes the component data.
                list.add(Component(t, info))
            }
        }
        return list
    }

    override fun toHeaderComponentList(
        headerModel: QuickHeaderModel,
        childViewModel: SRPageProtocol?,
        logParams: Map<String, Any?>
    ): List<Component> {
        // Error reports add their keys to a copy, so the caller's map is left unchanged.
        val logParam = logParams.toMutableMap()
        val componentList: MutableList<Component> = ArrayList<Component>()
        // The first two entries are always the tabnav component with empty data and the tab
        // component carrying the header's tabs and sorts.
        val tabsComponent = Template("tabnav", "native", "tabnav", null, "1", null, null, null)
        componentList.add(Component(tabsComponent, JSONObject()))

        val tabComponentData = JSONObject()
        tabComponentData.put("tabs", headerModel.tabs)
        tabComponentData.put("sort", headerModel.sorts)

        val tabsComponentData = Template("tab", "native", "tab", null, "1", null, null, null)
        componentList.add(Component(tabsComponentData, tabComponentData))

        if (childViewModel != null) {
            val children =
                childViewModel.components
                    ?.filter { it.componentType != "SearchList" }
                    ?.map {
                        Component(
                            Template(
                                it.id,
                                it.renderType,
                                it.componentType,
                                it.templateUrl,
                                it.version,
                                it.arrangement,
                                null,
                                it.styleBinding?.let { s ->
                                    try {
                                        JSON.parseObject(s, StyleBinding::class.java)
                                    } catch (t: Exception) {
                                        // A bad styleBinding drops only that binding; the
                                        // component is still added with a null style.
                                        logParam["msg"] = "Failed to parse styleBinding: $s"
                                        ErrorReporter.report(logParam)
                                        null
                                    }
                                },
                            ),
                            it.componentData
                        )
                    }

            // True when components is null or every entry was filtered out; the report then
            // carries errorCode 202002, yet the two header components are still returned.
            if (children?.isEmpty() != false) {
                logParam["msg"] = "childViewModel.toHeaderComponentList: itemModelList is null or empty"
                logParam["errorCode"] = "202002"
                ErrorReporter.report(logParam)
            }
            children?.let { componentList.addAll(it) }
        }
        return componentList
    }
}
