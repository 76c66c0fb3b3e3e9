/*
 * Turns search page protocol data into Component lists for rendering. toHeaderComponentList
 * assembles the header: a tabnav component with empty data, a tab component carrying the header
 * model's tabs and sorts, then the page's own components except SearchList.
 * jsonArrayToComponentList maps raw result items to components, taking each template from the
 * item's grid or list variant according to the page layout type. Neither method keeps state
 * between calls.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.newsearch.result.log.QLogger
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol

class SearchPageProtocolParser:IProtocolParser {
    override fun toHeaderComponentList(
        headerModel: QuickHeaderModel,
        pageModel: SRPageProtocol?,
        logParams: Map<String, Any?>
    ): List<Component> {
        // Error reports add their keys to a copy, so the caller's map is left unchanged.
        val logParam = logParams.mapValues { it.value?.toString() }.toMutableMap()
        // 构建标签+排序组件
        val labelComponent = Component(
            Template(
                "tabnav",
                "native",
                "tabnav",
                null,
                "1",
                null,
                null,
                null
            ),
            JSONObject()
        )

        // 构建tab组件
        var tabJSONObject = JSONObject()
        // apply returns the same object, so tabs and sort land in the JSONObject that becomes the
        // tab component's data.
        tabJSONObject = tabJSONObject.apply {
            put("tabs", headerModel.tabs)
            put("sort", headerModel.sorts)
        }

        val tabComponent = Component(
            Template(
                "tab",
                "native",
                "tab",
                null,
                "1",
                null,
                null,
                null
            ),
            tabJSONObject
        )

        // 构建最外层完整的组件数据
        val tabComponentList: MutableList<Component> = mutableListOf(
            labelComponent,
            tabComponent
        )

        // 添加页面组件
        pageModel?.let { page ->
            val itemModelList = page.components?.filter {
                // equals on a nullable String is false for null, so components without a
                // componentType are kept; e.g. [Banner, SearchList] yields [tabnav, tab, Banner].
                !it.componentType.equals("SearchList")  // 排除SearchList组件
            }?.map {
                // styleBinding arrives as a JSON string and is parsed into a StyleBinding object,
                // while the seventh template slot stays null.
                Component(
                    Template(
                        it.id,
                        it.renderType,
                        it.componentType,
                        it.templateUrl,
                        it.version,
                        it.arrangement,
                        null,
                        JSON.parseObject(it.styleBinding, StyleBinding::class.java)
                    ),
                    it.componentData
                )
            }

            // Logs when page.components is null or every component was SearchList; the header then
            // holds only the tabnav and tab components, and a null pageModel skips this block
            // without logging.
            if (itemModelList.isNullOrEmpty()) {
                logParam.put("msg", "childViewModel.toHeaderComponentList: itemModelList is null or empty")
                logParam.put("errorCode", "202002")
                QLogger.headerDataInvalid(logParam)
            }
            if (itemModelList != null) {
                tabComponentList.addAll(itemModelList)
            }
        }
        return tabComponentList
    }

    override fun jsonArrayToComponentList(
        items: JSONArray?,
        pageLayoutType: String
    ): List<Component>? {
        // A null array returns null rather than an empty list, and any element that is not a
        // JSONObject makes the cast throw ClassCastException.
        return items?.map { jsonItem ->
            val item = jsonItem as JSONObject
            val templateInfo = item.getJSONObject("templateInfo")
            // Only the exact value grid selects templateInfo.grid and any other layout type uses
            // templateInfo.list; a missing templateInfo or variant leaves every template field
            // null.
            val componentType =
                if (pageLayoutType == "grid") templateInfo?.getJSONObject("grid") else templateInfo?.getJSONObject(
                    "list"
                )
            // The whole item JSON, not only its template part, becomes the component's data.
            Component(
                Template(
                    componentType?.getString("id"),
                    componentType?.getString("renderType"),
                    componentType?.getString("componentType"),
                    componentType?.getString("templateUrl"),
                    componentType?.getString("version"),
                    componentType?.getString("arrangement"),
                    componentType?.getString("spmc"),
                    null
                ),
                item
            )
        }
    }
}
