/*
 * Supplies three fixed size values: 1024 for small, 8192 for medium and 9216 for large. The static
 * $surgeonFlag hook can replace each value when InstrumentAPI.support accepts that method's key.
 */
package imagesearch.bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ImageSizes {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Hook keys "1", "2" and "3" map to large, small and medium in that order, not in order of
     * size.
     */
    public static int getLargeSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return 9216;
    }

    public static int getSmallSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return 1024;
    }

    public static int getMediumSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return 8192;
    }

}
