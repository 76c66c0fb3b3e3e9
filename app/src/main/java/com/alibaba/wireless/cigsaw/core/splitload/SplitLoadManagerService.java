package com.alibaba.wireless.cigsaw.core.splitload;

/**
 * Holds the process's split load manager once the split framework is installed.
 */
public final class SplitLoadManagerService {

    private static volatile SplitLoadManager sInstance;

    private SplitLoadManagerService() {
    }

    public static void install(int splitLoadMode) {
        if (sInstance == null) {
            synchronized (SplitLoadManagerService.class) {
                if (sInstance == null) {
                    sInstance = new SplitLoadManager(splitLoadMode);
                }
            }
        }
    }

    /** Null until the split framework is installed. */
    public static SplitLoadManager getInstance() {
        return sInstance;
    }
}
