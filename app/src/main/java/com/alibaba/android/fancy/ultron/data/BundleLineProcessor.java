/*
 * Builds a new list from the Ultron components, skipping null entries and entries with null
 * fields. Before each kept component whose cornerType field is "both" or "top", it adds a
 * BundleLineComponent separator, unless that component is at index 0 of the input.
 */
package com.alibaba.android.fancy.ultron.data;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据组件的 cornerType 在组件之间插入分割线组件
 */
public class BundleLineProcessor implements OnProcessListener {

    @Override
    public List<IDMComponent> onProcess(List<IDMComponent> components) {

        // A null input gives a new empty list, not null.
        if (components == null) {
            return new ArrayList<>();
        }

        List<IDMComponent> result = new ArrayList<>();
        for (int i = 0; i < components.size(); i++) {
            IDMComponent lineItem = components.get(i);
            if (lineItem != null && lineItem.getFields() != null) {
                // The index passed on is the position in the input, not in the result, so input
                // [null, top-component] still puts a separator first, because the kept component
                // has index 1.
                addBundleLine(lineItem, result, i);
            }
        }
        return result;
    }

    /**
     * cornerType 为 both 或 top 且不是第一个组件时，先插入一条分割线，再加入组件本身
     *
     * @param lineItem 当前组件
     * @param lines    结果列表
     * @param index    当前组件在原列表中的位置
     */
    private void addBundleLine(IDMComponent lineItem, List<IDMComponent> lines, int index) {
        if (lineItem == null || lines == null) {
            return;
        }

        String cornerType = lineItem.getFields().getString("cornerType");

        if ("both".equals(cornerType) || "top".equals(cornerType)) {
            BundleLineComponent splitLine = new BundleLineComponent();
            if (index != 0) {
                lines.add(splitLine);
            }
        }

        lines.add(lineItem);


    }
}
