/*
 * Adds to OnProcessListener one method that takes the current component and its response data and
 * returns a DMComponent.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

/**
 * 创建响应核心数据时的Hook
 */
public interface IRspDataBuilderHook extends OnProcessListener {
    DMComponent buildRspComponentData(DMComponent currentComponent, DMComponent componentRspData);
}
