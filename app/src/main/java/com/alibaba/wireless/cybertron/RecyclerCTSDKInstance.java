/*
 * SDK instance that differs from its parent only by setting its container type to RecyclerView.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;

public class RecyclerCTSDKInstance extends CTSDKInstance {
    public RecyclerCTSDKInstance(Context context) {
        super(context);
        mContainerType = "RecyclerView";
    }
}
