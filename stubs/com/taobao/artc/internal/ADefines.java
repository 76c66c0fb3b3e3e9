// Stand-in for the class com.taobao.artc.internal.ADefines of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.internal;

public class ADefines {
    public static com.taobao.artc.internal.ADefines.AccsStatus AccsStatus;

    public ADefines() {
    }

    public static class AccsStatus {
        public static final com.taobao.artc.internal.ADefines.AccsStatus.ARTC_ACCS_INIT ARTC_ACCS_INIT = null;
        public static final com.taobao.artc.internal.ADefines.AccsStatus.ARTC_ACCS_UNINIT ARTC_ACCS_UNINIT = null;

        public AccsStatus() {
        }

        public static class ARTC_ACCS_INIT {
            private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

            public ARTC_ACCS_INIT() {
            }

            public static boolean ordinal() {
                return false;
            }
        }

        public static class ARTC_ACCS_UNINIT {
            private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

            public ARTC_ACCS_UNINIT() {
            }

            public static boolean ordinal() {
                return false;
            }
        }
    }
}
