/*
 * Adds container-level steps to the flow: loading cached shared data for a scene and binding
 * shared data, flagged as cached or fresh.
 */
package com.alibaba.wireless.home.v11.fragment;

import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;

public interface IContainerFlowInterface extends IFlowInterface {
    void bindData(HomeSharedData homeSharedData, boolean isCache);

    HomeSharedData loadCache(HomeSceneBean homeSceneBean);
}
