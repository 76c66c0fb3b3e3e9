/*
 * Creates a page container whose two constructors both call super, then set mContainerType to the
 * same fixed key.
 */
package com.alibaba.wireless.valrilor.page;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

public class UserGrowthSDKInstance extends PageSDKInstance {

    /**
     * Same text as the simple class name of UserGrowthPageRender.
     */
    private final String CONTAINER_TYPE_KEY = "UserGrowthPageRender";

    public UserGrowthSDKInstance(Context context) {
        super(context);
        mContainerType = CONTAINER_TYPE_KEY;

    }

    public UserGrowthSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        mContainerType = CONTAINER_TYPE_KEY;
    }


}
