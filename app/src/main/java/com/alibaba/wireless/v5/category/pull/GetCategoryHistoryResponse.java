/*
 * Reply type for the history query; its data is a map from string keys to lists of categories.
 */
package com.alibaba.wireless.v5.category.pull;

import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.List;
import java.util.Map;

public class GetCategoryHistoryResponse extends BaseMapResponse<List<Category>> {

	public void setData(Map<String,List<Category>> data) {
		this.data = data;
	}
}
