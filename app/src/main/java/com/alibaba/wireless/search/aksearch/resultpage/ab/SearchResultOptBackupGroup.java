/*
 * Fallback experiment group that turns all four search result switches off whatever the variation
 * data; its constructor passes "backup", "AB_" and the same "2553" value the other two groups use
 * to AbstractGroupD.
 */
package com.alibaba.wireless.search.aksearch.resultpage.ab;

import com.alibaba.wireless.valve.AbstractGroupD;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchResultOptBackupGroup extends AbstractGroupD implements ISearchResultOptGroup {

    static {
        ReportUtil.addClassCallTime(1133416288);
        ReportUtil.addClassCallTime(782960393);
    }

    public SearchResultOptBackupGroup() {
        super("backup", "AB_", "2553");
    }

    @Override
    public boolean isPrefetch() {
        return false;
    }

    @Override
    public boolean isPreRender() {
        return false;
    }

    @Override
    public boolean isViewCache() {
        return false;
    }

    @Override
    public boolean isFilterRefresh() {
        return false;
    }
}
