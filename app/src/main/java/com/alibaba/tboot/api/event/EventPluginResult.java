/*
 * Plugin result for delivered events that also exposes the handler which produced it.
 */
package com.alibaba.tboot.api.event;

import com.alibaba.tboot.event.IEventHandler;
import com.alibaba.tboot.plugin.domain.PluginResult;

/**
 * 事件插件返回执行结果
 */
public class EventPluginResult extends PluginResult {
    public IEventHandler eventHandler;
}
