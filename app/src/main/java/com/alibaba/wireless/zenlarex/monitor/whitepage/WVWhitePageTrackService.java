/*
 * Supplies the white-page algorithm and new SolneTecState trackers; one service is registered in
 * the static Provider and read back from it.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface WVWhitePageTrackService {
    @NonNull
    WVWhitePageAlgorithm getAlgorithm();

    @NonNull
    SolneTecState createTracker();

    /**
     * The holder of the service, as the start-up task reaches it.
     */
    Provider trackService = new Provider();

    final class Provider {
        /**
         * Null until set is called, and a later set replaces the earlier service; because it is
         * static, trackService and Provider see the same value.
         */
        @Nullable
        public static WVWhitePageTrackService service;

        public static void set(@NonNull WVWhitePageTrackService service) {
            Provider.service = service;
        }

        @Nullable
        public static WVWhitePageTrackService get() {
            return service;
        }
    }
}
