// Stand-in for the APM SDK enum PageVisibleAlgorithm: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    CANVAS, SHADOW, SPECIFIC_VIEW_AREA;
}
