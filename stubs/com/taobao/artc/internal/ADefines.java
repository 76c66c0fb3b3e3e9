// Stand-in for the class com.taobao.artc.internal.ADefines of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.internal;

public class ADefines {
    public static com.taobao.artc.internal.ADefines.AccsStatus AccsStatus;

    public ADefines() {
    }

    public static class AccsStatus {

        public AccsStatus() {
        }
    }
}
