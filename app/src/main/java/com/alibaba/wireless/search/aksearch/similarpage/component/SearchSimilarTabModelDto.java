/*
 * Wraps the tab model under data, the field bindData reads.
 */
package com.alibaba.wireless.search.aksearch.similarpage.component;

import com.alibaba.wireless.roc.data.ComponentData;

public class SearchSimilarTabModelDto implements ComponentData {
    public SearchSimilarTabModel data;
}
