package com.alibaba.wireless.windvane.winport.event.protocol;

import android.taobao.windvane.service.WVEventListener;

/**
 * 事件接口
 */
public interface IEventListener extends WVEventListener {

}
