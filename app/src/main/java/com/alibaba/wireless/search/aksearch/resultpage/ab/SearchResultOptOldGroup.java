/*
 * Experiment group "177333" whose four switches come from the inherited variation set; a missing
 * key gives false, and a present key gives the variation's boolean value with false as the
 * fallback.
 */
package com.alibaba.wireless.search.aksearch.resultpage.ab;

import com.alibaba.wireless.valve.AbstractGroupD;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchResultOptOldGroup extends AbstractGroupD implements ISearchResultOptGroup {

    static {
        ReportUtil.addClassCallTime(-1382348299);
        ReportUtil.addClassCallTime(782960393);
    }

    public SearchResultOptOldGroup() {
        super("177333", "AB_", "2553");
    }

    @Override
    public boolean isPrefetch() {
        // The only difference from the "177334" group is this fallback argument: false here, true
        // there; the contains check ahead of it behaves the same in both.
        return mVariationSet.contains("isPrefetch") && mVariationSet.getVariation("isPrefetch").getValueAsBoolean(false);
    }

    @Override
    public boolean isPreRender() {
        return mVariationSet.contains("isPreRender") && mVariationSet.getVariation("isPreRender").getValueAsBoolean(false);
    }

    @Override
    public boolean isViewCache() {
        return mVariationSet.contains("isViewCache") && mVariationSet.getVariation("isViewCache").getValueAsBoolean(false);
    }

    @Override
    public boolean isFilterRefresh() {
        return mVariationSet.contains("isFilterRefresh") && mVariationSet.getVariation("isFilterRefresh").getValueAsBoolean(false);
    }
}
