package com.taobao.message.zhouyi.container.fragment;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;

/**
 * The business side of a ZyFragment: told of its data loads, errors, creation, delayed showing and
 * lifecycle events.
 */
public interface ZyFragmentCallBack {

    void onLoadEvent(DataLoadEvent loadEvent, String loadKey);

    void onError(String tag, String requestKey, String errorType, Object paramObject);

    void createCallBack(ZyDomainModel domainModel);

    void delayedCallBack(ZyDomainModel domainModel, boolean isVisibleToUser);

    void lifecycleCallBack(LifecycleEvent event, ZyDomainModel domainModel);
}
