/*
 * Contract for a pluggable parser, so QueryOfferDomainModel can hand it response conversion, page
 * merging, totals and the has-more check.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.List;

public interface IResponseParser {
	void mergePage(Object currentResult, Object nextPageResult);

	int getTotal();

	int getMaxPage();

	List<ViewModelPOJO> transferData(Object responseData);

	boolean hasMore();
}
