/*
 * Holds the single keyword that the search bar component binds into its text view. The component
 * names this type in getTransferClass.
 */
package com.alibaba.wireless.search.dynamic.component.header;

import com.alibaba.wireless.data.FieldCheck;
import com.alibaba.wireless.roc.data.ComponentData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchBarPOJO implements ComponentData {

    @FieldCheck(isNotNull = true)
    public String searchKeyWord;

    static {
        ReportUtil.addClassCallTime(706407622);
        ReportUtil.addClassCallTime(1944300475);
    }
}
