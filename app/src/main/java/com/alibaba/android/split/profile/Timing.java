package com.alibaba.android.split.profile;

import java.util.HashMap;

public final class Timing {

    /**
     * Shared static map with no locking; callers on several threads must synchronize themselves.
     */
    public static final HashMap timings = new HashMap<>();

    /**
     * Interface for tracking a timer within a scope.
     */
    public interface TimingScope {

        /**
         * To be invoked when the operation being timed completes.
         */
        void apply();
    }
}
