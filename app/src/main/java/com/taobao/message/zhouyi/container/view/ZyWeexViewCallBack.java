package com.taobao.message.zhouyi.container.view;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;

/**
 * 周易View 业务生命周期回调: told of each lifecycle event of a ZyWeexView with its domain model.
 */
public interface ZyWeexViewCallBack {

    void lifecycleCallBack(LifecycleEvent event, ZyDomainModel domainModel);
}
