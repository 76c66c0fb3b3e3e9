/*
 * Expands a flat list of data items into recycler child nodes. It matches each item against
 * section templates and clones the matching section's template children for that item.
 * generateWidgetNodeByData walks a range of items and tries each section in turn through
 * deepCopyChildForSection, which evaluates the section's condition in a per-item context before
 * copying. Every produced node appends one entry to copiedDataSource, so a cell id is that entry's
 * position. putIndex links cells and data indexes in both directions, and this state persists
 * across calls on the same instance.
 */
package com.taobao.android.dinamicx.widget.recycler.manager.datasource;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.android.dinamicx.DXRecyclerEmptyLayout;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.widget.DXAbsContainerBaseLayout;
import com.taobao.android.dinamicx.widget.DXSectionLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.recycler.manager.DXRecyclerTemplateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DXDataSourceOneDimManager extends DXDataSourceBaseManager {

    /**
     * Grows by one entry per generated child node; its size before an item is processed is the
     * next cell id handed out.
     */
    List copiedDataSource = new JSONArray();
    /**
     * Reverse lookup from a cell id to the data index of the item that produced it.
     */
    Map<Integer, Integer> cellIdToSectionId = new HashMap<>();
    /**
     * Maps a data index to its cell ids in the order they were assigned.
     */
    Map<Integer, List<Integer>> sectionIdToCellId = new HashMap<>();

    public DXDataSourceOneDimManager(){
        this(null);
    }
    public DXDataSourceOneDimManager(DXDataSourceLruManager dataSourceLruManager) {
        super(dataSourceLruManager);
    }

    /**
     * Holds the last list passed to generateWidgetNodeByData and is replaced on every call.
     */
    List<Object> originDataSource;
    /**
     * Creates the cell list on first use; a repeated cell id is not appended again, but its
     * reverse entry is still overwritten.
     */
    private void putIndex(int sectionId, int cellId) {
        List<Integer> cellIds = sectionIdToCellId.get(sectionId);
        if (cellIds == null) {
            cellIds = new ArrayList<>();
            sectionIdToCellId.put(sectionId, cellIds);
        }
        if (cellIds.indexOf(cellId) == -1) {
            cellIds.add(cellId);
        }
        cellIdToSectionId.put(cellId, sectionId);
    }

    /**
     * Returns null when the node is not a DXSectionLayout, its condition is false or it has no
     * children. Otherwise it returns a list, possibly empty, of template copies, each given the
     * next consecutive cell id starting at cellId.
     */
    public List<DXTemplateWidgetNode> deepCopyChildForSection(
            DXAbsContainerBaseLayout parent,
            DXWidgetNode widgetNode,
            Object itemData,
            List<Object> dataSource,
            int dataIndex,
            int cellId,
            FalcoSpan span) {
        // 判断是否是Section还是Template
        if (widgetNode instanceof DXSectionLayout) {
            // Works on a cloned context so per-item subdata and variables stay off the section's
            // own context.
            DXRuntimeContext context = widgetNode.getDXRuntimeContext().cloneWithWidgetNode(widgetNode);
            context.setSubData(itemData);
            // 记录数组下标
            context.setSubdataIndex(dataIndex);
            HashMap<String, DXExprVar> env = new HashMap<>();
            context.setEnv(env);
            // Lets the section's expressions read the item's position as i and the whole list as
            // dataSource.
            env.put("i", DXExprVar.ofInt(dataIndex));
            if (dataSource instanceof JSONArray) {
                env.put("dataSource", DXExprVar.ofArray((JSONArray) dataSource));
            } else if (context.getDataProxy() != null){
                // instanceof Object holds for any non-null list, so a null dataSource leaves the
                // variable unset.
                if (dataSource instanceof Object)
                env.put("dataSource", DXExprVar.ofJavaObject(dataSource));
            }
            // 判断一级节点的ifValue
            boolean itemResult = false;
            itemResult = DXRecyclerTemplateUtil.getIfValue(widgetNode, context);
            if (!itemResult) {
                return null;
            }
            if (widgetNode.getChildrenCount() <= 0) {
                return null;
            }
            ArrayList<DXTemplateWidgetNode> result = new ArrayList<>();
            List<DXWidgetNode> childrenNode;
            childrenNode = widgetNode.getChildren();
            // 遍历childrenNode
            for (DXWidgetNode childNode : childrenNode) {
                // Non-template children are skipped and consume no cell id.
                if (!(childNode instanceof DXTemplateWidgetNode)) {
                    continue;
                }
                DXTemplateWidgetNode result1 =
                        deepCopyChildForTemplate(
                                parent, childNode, itemData, dataSource, cellId, span,true);
                if (result1 != null) {
                    // Example: with 5 entries already present and three template children copied
                    // for data index 2, cells 5, 6 and 7 map to section 2, and the size becomes 8,
                    // matching the next cell id.
                    copiedDataSource.add(itemData);
                    putIndex(dataIndex, cellId);
                    cellId++;
                    result.add(result1);
                }
            }
            return result;
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<DXWidgetNode> generateWidgetNodeByData(
            DXAbsContainerBaseLayout parent,
            List<Object> data,
            List<DXWidgetNode> widgetNodes,
            int startIndex,
            int itemCount,
            FalcoSpan span) {
        this.originDataSource = data;
        List<DXTemplateWidgetNode> templateWidgetNodes = null;
        ArrayList<DXWidgetNode> result = new ArrayList<>();
        if(widgetNodes == null
                || widgetNodes.isEmpty()
                || data == null
                || data.isEmpty()) {
            return result;
        }
        // itemCount acts as an exclusive end index rather than a count: startIndex 3 with
        // itemCount 5 processes items 3 and 4.
        for (int i = startIndex; i < itemCount; i++) {
            Object item = data.get(i);
            int cellId = copiedDataSource.size();
            templateWidgetNodes = null;
            for (int j = 0; j < widgetNodes.size(); j++) {
                DXWidgetNode widgetNode = widgetNodes.get(j);
                // 遍历widgetNode.拿到widgetNode的listData
                templateWidgetNodes =
                        deepCopyChildForSection(
                                parent,
                                widgetNode,
                                item,
                                data,
                                i,
                                cellId,
                                span);
                // The first section returning a non-null list wins, even an empty one, so later
                // sections are not tried.
                if (templateWidgetNodes != null) {
                    break;
                }
            }
            if(templateWidgetNodes != null && templateWidgetNodes.size() != 0){
                result.addAll(templateWidgetNodes);
            } else {
                // section 判断if后置空item
                // 1. 数据list的size需要进行设置
                DXWidgetNode emptyWidgetNode = new DXRecyclerEmptyLayout();
                // An item with no usable section still yields one node, an empty layout with
                // visibility 2, plus one copiedDataSource entry, so the next item's cell id still
                // equals the entry count.
                emptyWidgetNode.setDXRuntimeContext(parent.getDXRuntimeContext().cloneWithWidgetNode(emptyWidgetNode));
                emptyWidgetNode.setVisibility(2);
                result.add(emptyWidgetNode);
                copiedDataSource.add(data);
            }
        }
        return result;
    }

    /**
     * Does the matching for a single item at data index data. Unlike generateWidgetNodeByData, an
     * empty list from a section lets the next section be tried, and the placeholder adds no
     * copiedDataSource entry.
     */
    @Override
    public List<DXWidgetNode> generateSectionItemWithData(
            DXAbsContainerBaseLayout sectionNode,
            @NonNull JSONObject item,
            List<Object> nodeDataSource,
            List<DXWidgetNode> widgetNodes,
            int data,
            int cellId,
            FalcoSpan span) {

        List<DXTemplateWidgetNode> widgetNode = null;
        for (int i = 0; i < widgetNodes.size(); i++) {
            DXWidgetNode widgetNode1 = widgetNodes.get(i);
            // 遍历widgetNode.拿到widgetNode的listData
            widgetNode =
                    deepCopyChildForSection(
                            sectionNode,
                            widgetNode1,
                            item,
                            nodeDataSource,
                            data,
                            cellId,
                            span);
            if (widgetNode != null && widgetNode.size() > 0) {
                List<DXWidgetNode> result = new ArrayList<>();
                result.addAll(widgetNode);
                return result;
            }
        }
        // A placeholder is built only when the last section tried returned null; if it returned an
        // empty list, the method returns null.
        if (widgetNode == null) {
            DXWidgetNode emptyWidgetNode = new DXRecyclerEmptyLayout();
            emptyWidgetNode.setDXRuntimeContext(sectionNode.getDXRuntimeContext().cloneWithWidgetNode(emptyWidgetNode));
            emptyWidgetNode.setVisibility(2);
            ArrayList<DXWidgetNode> result = new ArrayList<>();
            result.add(emptyWidgetNode);
            return result;
        }
        return null;
    }
}
