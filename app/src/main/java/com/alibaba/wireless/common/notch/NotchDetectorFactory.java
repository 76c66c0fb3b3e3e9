/*
 * Registry that maps lower-case manufacturer names to INotchDetector instances, filled with four
 * brand detectors when the class loads. getNotchDetector looks up the current device's
 * manufacturer. A device from a brand that is not registered gets null back, so callers must
 * handle null.
 */
package com.alibaba.wireless.common.notch;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.notch.brand.HWDetector;
import com.alibaba.wireless.common.notch.brand.OPPODetector;
import com.alibaba.wireless.common.notch.brand.VIVODetector;
import com.alibaba.wireless.common.notch.brand.XiaoMiDetector;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class NotchDetectorFactory {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Keys are matched exactly, and lookups lower-case the manufacturer, so a brand must be
     * registered in lower case to ever be found.
     */
    private static Map<String, INotchDetector> DETECTOR_MAP = new HashMap<>();

    static {
        registerNotchDetector("huawei", new HWDetector());
        registerNotchDetector("oppo", new OPPODetector());
        registerNotchDetector("vivo", new VIVODetector());
        registerNotchDetector("xiaomi", new XiaoMiDetector());
    }

    /**
     * A null detector, or a null or empty brand, is ignored without error. Registering a brand
     * that is already present replaces its detector.
     */
    public static void registerNotchDetector(String brand, INotchDetector detector) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{brand, detector});
            return;
        }
        if (detector == null) return;
        if (TextUtils.isEmpty(brand)) return;
        DETECTOR_MAP.put(brand, detector);
    }

    public static INotchDetector getNotchDetector() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (INotchDetector) surgeon.surgeon$dispatch("2", new Object[0]);
        }

        // For example, a manufacturer of "HUAWEI" becomes "huawei" and returns the single
        // HWDetector instance. That instance is shared by every caller, and so is its memoised
        // result.
        return DETECTOR_MAP.get(Build.getMANUFACTURER().toLowerCase());

    }
}
