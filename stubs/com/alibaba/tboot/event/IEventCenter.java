// Stand-in for the tboot plugin framework interface IEventCenter: sends events to the handlers registered by event name.
package com.alibaba.tboot.event;

public interface IEventCenter {
    void registerEventHandler(String eventType, IEventHandler eventHandler);

    void unregisterEventHandler(IEventHandler eventHandler);

    void sendEvent(Event event);
}
