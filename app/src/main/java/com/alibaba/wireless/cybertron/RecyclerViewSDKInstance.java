/*
 * Subclass of CTSDKInstance whose constructor marks the container type as the RecyclerView
 * constant.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;

/**
 * 面向列表容器的SDK实例
 */
public class RecyclerViewSDKInstance extends CTSDKInstance {

    public RecyclerViewSDKInstance(Context context) {
        super(context);
        mContainerType = CybertronConstants.CONTAINER_TYPE_RECYCLERVIEW;
    }
}
