// Stand-in for the UT analytics core interface NetworkChangeListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.network;

import android.content.Context;

public interface NetworkChangeListener {
    void onConnectionChange(Context aContext, String aAccess, String aAccessSubType);
}
