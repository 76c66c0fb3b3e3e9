// Stand-in for the mtop SDK class mtopsdk.mtop.features.MtopFeatureManager: feature switches of the SDK.
package mtopsdk.mtop.features;

import java.util.EnumSet;

public class MtopFeatureManager {
    private static final EnumSet<MtopFeatureEnum> OPEN = EnumSet.noneOf(MtopFeatureEnum.class);

    public enum MtopFeatureEnum {
        SUPPORT_RELATIVE_URL
    }

    public static synchronized void setFeature(MtopFeatureEnum feature, boolean open) {
        if (feature == null) {
            return;
        }
        if (open) {
            OPEN.add(feature);
        } else {
            OPEN.remove(feature);
        }
    }

    public static synchronized boolean isOpen(MtopFeatureEnum feature) {
        return OPEN.contains(feature);
    }
}
