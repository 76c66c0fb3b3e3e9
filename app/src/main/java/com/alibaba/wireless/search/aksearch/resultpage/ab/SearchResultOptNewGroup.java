/*
 * Experiment group "177334" whose four switches are read from the inherited variation set; a
 * switch is false when its key is missing, and otherwise takes the variation's boolean value with
 * true passed as the fallback.
 */
package com.alibaba.wireless.search.aksearch.resultpage.ab;

import com.alibaba.wireless.valve.AbstractGroupD;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchResultOptNewGroup extends AbstractGroupD implements ISearchResultOptGroup {

    static {
        ReportUtil.addClassCallTime(-203795940);
        ReportUtil.addClassCallTime(782960393);
    }

    public SearchResultOptNewGroup() {
        super("177334", "AB_", "2553");
    }

    @Override
    public boolean isPrefetch() {
        // Example: a set without "isPrefetch" short-circuits to false and getVariation is never
        // called; with the entry present, the variation's value decides.
        return mVariationSet.contains("isPrefetch") && mVariationSet.getVariation("isPrefetch").getValueAsBoolean(true);
    }

    @Override
    public boolean isPreRender() {
        return mVariationSet.contains("isPreRender") && mVariationSet.getVariation("isPreRender").getValueAsBoolean(true);
    }

    @Override
    public boolean isViewCache() {
        return mVariationSet.contains("isViewCache") && mVariationSet.getVariation("isViewCache").getValueAsBoolean(true);
    }

    @Override
    public boolean isFilterRefresh() {
        return mVariationSet.contains("isFilterRefresh") && mVariationSet.getVariation("isFilterRefresh").getValueAsBoolean(true);
    }
}
