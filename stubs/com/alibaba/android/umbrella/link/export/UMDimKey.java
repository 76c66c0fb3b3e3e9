// Stand-in for the umbrella link-tracking SDK enum UMDimKey: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.link.export;

public enum UMDimKey {
    DIM_1;
}
