/*
 * Plain model of one search filter item whose fields carry FieldCheck rules: name must be
 * non-null, icon is checked as a URL, and the rest may be null.
 */
package com.alibaba.wireless.search.dynamic.component.tab;

import com.alibaba.wireless.data.FieldCheck;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URL;

public class SearchFilterPOJO {
    @FieldCheck(isNotNull = false)
    public String id;
    @FieldCheck(isNotNull = true)
    public String name;
    @FieldCheck(isNotNull = false, type = URL.class)
    public String icon;
    @FieldCheck(isNotNull = false)
    public String param;
    @FieldCheck(isNotNull = false)
    public Boolean selected;

    static {
        ReportUtil.addClassCallTime(-295701577);
    }
}
