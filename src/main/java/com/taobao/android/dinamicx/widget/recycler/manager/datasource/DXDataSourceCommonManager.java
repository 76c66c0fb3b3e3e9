/*
 * Builds recycler cell nodes from page data. For each data item it tries the candidate templates
 * in list order with the inherited deepCopyChildForTemplate, and the first non-null copy wins.
 * When no template yields a node, a DXRecyclerEmptyLayout placeholder takes its place. The
 * placeholder gets a runtime context cloned from the parent and visibility 2. generateItemWithData
 * handles one item, and generateWidgetNodeByData handles a range with the same fallback.
 */
package com.taobao.android.dinamicx.widget.recycler.manager.datasource;

import androidx.annotation.NonNull;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.android.dinamicx.DXRecyclerEmptyLayout;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXAbsContainerBaseLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXDataSourceCommonManager extends DXDataSourceBaseManager {
    public DXDataSourceCommonManager() {
        super();
    }

    /**
     * Hands the LRU manager to the base class. The no-argument constructor passes none.
     */
    public DXDataSourceCommonManager(DXDataSourceLruManager dataSourceLruManager) {
        super(dataSourceLruManager);
    }

    /**
     * Never returns null. The order of itemNodeList sets template priority, and a null or empty
     * list goes straight to the placeholder.
     */
    @Override
    public DXWidgetNode generateItemWithData(DXAbsContainerBaseLayout parent, @NonNull Object pageData, List<Object> pageDatas, List<DXWidgetNode> itemNodeList, int pageIndex, FalcoSpan parentSpan) {
        DXWidgetNode templateItem = null;

        if (itemNodeList != null && !itemNodeList.isEmpty()) {
            for (int i = 0; i < itemNodeList.size(); i++) {
                templateItem = deepCopyChildForTemplate(parent, itemNodeList.get(i), pageData, pageDatas, pageIndex, parentSpan, false);
                if (null != templateItem) {
                    break;
                }
            }
        }

        if (null == templateItem) {
            templateItem = new DXRecyclerEmptyLayout();
            // The context is cloned with the empty item as its widget node.
            // The batch method below does the same.
            DXRuntimeContext cellRuntimeContext = parent.getDXRuntimeContext().cloneWithWidgetNode(templateItem);
            templateItem.setDXRuntimeContext(cellRuntimeContext);
            templateItem.setVisibility(2);
        }

        return templateItem;
    }

    /**
     * count is an exclusive end index, not a length: start=2, count=5 builds items 2, 3 and 4. A
     * count above itemNodeList.size() makes get throw.
     */
    @Override
    public ArrayList<DXWidgetNode> generateWidgetNodeByData(DXAbsContainerBaseLayout parent, List<Object> itemNodeList,
                           List<DXWidgetNode> childList, int start, int count, FalcoSpan parentSpan) {
        ArrayList<DXWidgetNode> childAll = new ArrayList<>();
        // With no candidate templates, the result is empty even when data exists, unlike
        // generateItemWithData, which would still return a placeholder.
        if (childList == null || childList.isEmpty()) {
            return childAll;
        }

        if (itemNodeList != null && !itemNodeList.isEmpty()) {
            for (int i = start; i < count; i++) {
                Object data = itemNodeList.get(i);
                DXTemplateWidgetNode templateItem = null;
                for (int j = 0; j < childList.size(); j++) {
                    // Passes the whole data list and the absolute index i, so each copy sees its
                    // real position.
                    templateItem = deepCopyChildForTemplate(parent, childList.get(j), data, itemNodeList, i, parentSpan, false);
                    if (null != templateItem) {
                        break;
                    }
                }

                // Adding a placeholder keeps the result list one-to-one with the data range.
                if (null == templateItem) {
                    DXWidgetNode emptyItem = new DXRecyclerEmptyLayout();
                    DXRuntimeContext cellRuntimeContext = parent.getDXRuntimeContext().cloneWithWidgetNode(emptyItem);

                    emptyItem.setDXRuntimeContext(cellRuntimeContext);
                    emptyItem.setVisibility(2);

                    childAll.add(emptyItem);
                } else {
                    childAll.add(templateItem);
                }
            }
        }

        return childAll;
    }

}
