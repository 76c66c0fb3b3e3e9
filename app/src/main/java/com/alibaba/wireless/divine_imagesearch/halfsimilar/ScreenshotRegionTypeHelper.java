/*
 * Rewrites a region-list header so that it renders as the native screenshot region list.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ISHeaderProtocol;

public final class ScreenshotRegionTypeHelper {
    private static transient ISurgeon $surgeonFlag;

    public static void applyScreenshotRegionType(ISHeaderProtocol header) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the support check passes for key "1", the header goes to the dispatch call instead
        // and none of the rewrite below runs.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{header});
        } else if (header == null) {
        } else {
            String componentType = header.getComponentType();
            // A null header skips this; of the rest, only these three component types are
            // switched, and a null or any other type leaves the header as it is.
            if ("image_search_region_list".equals(componentType) || "zgc_image_search_region_list".equals(componentType) || "image_search_zuhuo_regionList".equals(componentType)) {
                header.setComponentType("image_search_screenshot_region_list");
                header.setRenderType("native");
            }
        }
    }
}
