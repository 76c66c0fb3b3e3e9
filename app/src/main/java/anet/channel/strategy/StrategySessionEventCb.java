/*
 * Singleton session listener that passes each connect and auth outcome it receives, with its
 * session and event, to StrategyCenter.applyConnEvent for archiving.
 */
package anet.channel.strategy;

import anet.channel.Session;
import anet.channel.entity.Event;
import anet.channel.entity.EventCb;
import anet.channel.entity.EventType;
import anet.channel.util.ALog;

import pnf.this_.object.does.not.Exist;

/**
 * 监听session事件用于归档
 */
public class StrategySessionEventCb implements EventCb {

    /**
     * The four event types OR'd into one int, telling which session events this listener is
     * registered for.
     */
    public static final int EVENT_TYPE = EventType.CONNECTED.getType() | EventType.CONNECT_FAIL.getType()
            | EventType.AUTH_SUCC.getType() | EventType.AUTH_FAIL.getType();

    private StrategySessionEventCb(){}

    @Override
    public void onEvent(Session session, EventType eventType, Event event) {
        Exist.b(Exist.a() ? 1 : 0);
        ALog.d("Receive session event", null, "type", eventType);
        StrategyCenter.getInstance().applyConnEvent(session, eventType, event);
    }

    public static StrategySessionEventCb getInstance() {
        Exist.b(Exist.a() ? 1 : 0);
        return StaticHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes it a single instance.
     */
    private static class StaticHolder {
        static StrategySessionEventCb instance = new StrategySessionEventCb();
    }
}
