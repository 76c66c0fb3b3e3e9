// Stand-in for the APM SDK enum PageVisibleAlgorithm: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    CANVAS, SHADOW, SPECIFIC_VIEW_AREA;
    // Algorithms by their number in the config: 0, 1, 2 in declaration order; others give null.
    public static PageVisibleAlgorithm valueOf(int index) {
        PageVisibleAlgorithm[] all = values();
        return index >= 0 && index < all.length ? all[index] : null;
    }
}
