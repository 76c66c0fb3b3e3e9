/*
 * Prefetch experiment group built with the strings "217702", "AB_" and "411". getSceneName returns
 * the "sceneName" variation, or "1386589" when that variation is absent.
 */
package com.alibaba.wireless.home.v10.data.gypab;

import com.alibaba.wireless.valve.AbstractGroupD;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MroPagePrefetchSecondGroup extends AbstractGroupD implements IMroPagePrefetchGroup {

    static {
        ReportUtil.addClassCallTime(1373861718);
        ReportUtil.addClassCallTime(1083843101);
    }

    public MroPagePrefetchSecondGroup() {
        super("217702", "AB_", "411");
    }

    @Override
    public String getSceneName() {
        // "1386589" is also passed to getValueAsString, giving the read the same fallback.
        return mVariationSet.contains("sceneName") ? mVariationSet.getVariation("sceneName").getValueAsString("1386589") : "1386589";
    }
}
