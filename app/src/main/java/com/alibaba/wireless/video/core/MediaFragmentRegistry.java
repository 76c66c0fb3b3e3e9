/*
 * Maps a type string to a supplier of item fragments, held in one static map shared by every
 * caller. setFragmentSupplier always stores under "shortVideo", replacing any earlier supplier.
 * get returns what the stored supplier yields, or null when none is stored for that key;
 * MediaPagerAdapter answers that null with a ShortVideoItemFragment.
 */
package com.alibaba.wireless.video.core;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;

import java.util.HashMap;

public final class MediaFragmentRegistry {
    private static transient ISurgeon $surgeonFlag;
    public static final HashMap suppliers = new HashMap();

    public static void setFragmentSupplier(Supplier<BaseMediaFragment> fragmentSupplier) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{"shortVideo", fragmentSupplier});
            return;
        }
        suppliers.put("shortVideo", fragmentSupplier);
    }

    public static BaseMediaFragment get(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (BaseMediaFragment) surgeon.surgeon$dispatch("2", new Object[]{str});
        }
        HashMap hashMap = suppliers;
        if (hashMap.get(str) == null) {
            return null;
        }
        return (BaseMediaFragment) ((Supplier) hashMap.get(str)).get();
    }
}
