/*
 * Contract for turning a raw response into view-model items, merging pages and reporting paging
 * totals.
 */
package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.List;

public interface IResponseParser {
	List<ViewModelPOJO> transferData(Object responseData);

	void mergePage(Object nowData, Object newData);

    int getTotal();
    int getMaxPage();
    boolean hasMore();
}
