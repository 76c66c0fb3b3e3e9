// Stand-in for the network SDK interface anet.channel.entity.EventCb: told of a session's events.
package anet.channel.entity;

import anet.channel.Session;

public interface EventCb {
    void onEvent(Session session, EventType eventType, Event event);
}
