// Stand-in for the APM SDK class d: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

public class d {
    // the holder of the APM instance that page listeners are added to
    public static final class a_2 {
        public static final ApmImpl a = ApmImpl.instance();
    }
}
