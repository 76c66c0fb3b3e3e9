/*
 * ComponentData holder with an untyped fields map, a requestId string, and a separate
 * hotKeywordResult map.
 */
package com.alibaba.wireless.search.aksearch.pelrito.dto;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.Map;

public class SearchInputHotKeywordComponentDto implements ComponentData {
    public Map<String, Object> fields;
    public String requestId;
    public Map<String, Object> hotKeywordResult;
}
