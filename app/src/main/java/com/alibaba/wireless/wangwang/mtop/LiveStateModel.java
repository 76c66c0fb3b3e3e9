/*
 * Holds a map from string keys to inner maps of arbitrary values; the public field and both
 * accessors share one map instance.
 */
package com.alibaba.wireless.wangwang.mtop;

import java.util.Map;

public class LiveStateModel {

    public Map<String, Map<String, Object>> itemList;

    public Map<String, Map<String, Object>> getItemList() {
        return itemList;
    }

    public void setItemList(Map<String, Map<String, Object>> itemList) {
        this.itemList = itemList;
    }
}
