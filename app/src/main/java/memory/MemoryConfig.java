package memory;

import android.content.ComponentCallbacks2;

/**
 * The memory settings in force: from which trim level (ComponentCallbacks2) a memory trim is treated as
 * low memory and reported.
 */
public final class MemoryConfig {
    /** The settings in force. No remote setting replaces them here, so the threshold is the moderate level (60). */
    public static volatile MemoryConfig current = new MemoryConfig(ComponentCallbacks2.TRIM_MEMORY_MODERATE);

    private final int trimThreshold;

    public MemoryConfig(int trimThreshold) {
        this.trimThreshold = trimThreshold;
    }

    public int getTrimThreshold() {
        return trimThreshold;
    }
}
