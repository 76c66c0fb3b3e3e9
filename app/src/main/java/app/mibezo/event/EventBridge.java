package app.mibezo.event;

import com.alibaba.mibezo.event.IEventHandler;

import plugin.request.PluginParams;

/**
 * The result of a plugin call that subscribed to an event: as PluginParams, plus the handler that
 * delivers the event, which a page that is gone unregisters.
 */
public final class EventBridge extends PluginParams {
    public IEventHandler eventHandler;
}
