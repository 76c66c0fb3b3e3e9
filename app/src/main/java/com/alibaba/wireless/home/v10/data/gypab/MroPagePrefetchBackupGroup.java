/*
 * Prefetch experiment group built with the strings "217700", "AB_" and "411". getSceneName returns
 * the "sceneName" variation, or "779642" when that variation is absent.
 */
package com.alibaba.wireless.home.v10.data.gypab;

import com.alibaba.wireless.valve.AbstractGroupD;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MroPagePrefetchBackupGroup extends AbstractGroupD implements IMroPagePrefetchGroup {

    static {
        ReportUtil.addClassCallTime(-2066815288);
        ReportUtil.addClassCallTime(1083843101);
    }

    public MroPagePrefetchBackupGroup() {
        super("217700", "AB_", "411");
    }

    @Override
    public String getSceneName() {
        // "779642" is also passed to getValueAsString, giving the read the same fallback.
        return mVariationSet.contains("sceneName") ? mVariationSet.getVariation("sceneName").getValueAsString("779642") : "779642";
    }
}
