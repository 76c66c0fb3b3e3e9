// Stand-in for the UT user-tracking SDK enum UTPageStatus: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView;
}
