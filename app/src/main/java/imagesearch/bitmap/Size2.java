/*
 * Holds an immutable width and height pair. The getters return the fields as stored, and isEmpty
 * treats the pair as empty when either side is zero or negative.
 */
package imagesearch.bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class Size2 {

    private static transient ISurgeon $surgeonFlag;

    public final int width;

    public final int height;

    /**
     * Values are stored without validation, so zero or negative sizes only show up through
     * isEmpty.
     */
    public Size2(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.width;
    }

    public final int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.height;
    }

    /**
     * For example, 0×480 and 640×−1 are both empty, while 1×1 is not.
     */
    public final boolean isEmpty() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return width <= 0 || height <= 0;
    }

}
