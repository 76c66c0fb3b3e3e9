/*
 * ComponentData holder whose only content is a string-keyed map of untyped fields.
 */
package com.alibaba.wireless.search.aksearch.pelrito.dto;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.Map;

public class SearchInputHistoryComponentDto implements ComponentData {
    public Map<String, Object> fields;
}
