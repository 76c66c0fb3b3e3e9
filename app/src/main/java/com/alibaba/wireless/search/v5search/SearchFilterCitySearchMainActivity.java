/*
 * Declares result code 2005, which SearchFilterCityActivity checks before forwarding a returned
 * region choice to its own caller.
 */
package com.alibaba.wireless.search.v5search;

import com.alibaba.wireless.search.SearchV5BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class SearchFilterCitySearchMainActivity extends SearchV5BaseActivity {
	public static final int SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE = 2005;

	static {
		ReportUtil.addClassCallTime(-245262708);
	}
}
