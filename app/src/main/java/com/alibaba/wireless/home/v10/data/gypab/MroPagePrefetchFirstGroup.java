/*
 * Prefetch experiment group built with the strings "217701", "AB_" and "411". getSceneName returns
 * the "sceneName" variation, or "1279914" when that variation is absent.
 */
package com.alibaba.wireless.home.v10.data.gypab;

import com.alibaba.wireless.valve.AbstractGroupD;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MroPagePrefetchFirstGroup extends AbstractGroupD implements IMroPagePrefetchGroup {

    static {
        ReportUtil.addClassCallTime(1238928228);
        ReportUtil.addClassCallTime(1083843101);
    }

    public MroPagePrefetchFirstGroup() {
        super("217701", "AB_", "411");
    }

    @Override
    public String getSceneName() {
        // "1279914" is also passed to getValueAsString, giving the read the same fallback.
        return mVariationSet.contains("sceneName") ? mVariationSet.getVariation("sceneName").getValueAsString("1279914") : "1279914";
    }
}
