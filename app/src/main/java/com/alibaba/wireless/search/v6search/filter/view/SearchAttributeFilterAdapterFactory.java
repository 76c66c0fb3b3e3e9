/*
 * Lets callers decide how the attribute grid adapter is built from a tag list, for example by
 * returning a subclass.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;

import java.util.List;

public interface SearchAttributeFilterAdapterFactory {
    V6SearchFilterAttribeGridAdapter createAdapter(List<SearchFilterTagModel> data);
}
