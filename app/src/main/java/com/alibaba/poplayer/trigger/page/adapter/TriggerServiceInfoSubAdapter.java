/*
 * Forwards every trigger event operation to PopAidlInfoManager for processes other than the main
 * one, keeping no state of its own. TriggerServiceInfoManager.instance() hands out this singleton
 * in those processes.
 */
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;

import java.util.List;

public class TriggerServiceInfoSubAdapter implements ITriggerService {

    /**
     * The holder class creates the singleton lazily on first call, with class initialization
     * making that creation thread-safe.
     */
    public static TriggerServiceInfoSubAdapter instance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static TriggerServiceInfoSubAdapter instance = new TriggerServiceInfoSubAdapter();
    }

    @Override
    public List<Event> getCurrentEvents() {
        // Fetched through PopAidlInfoManager on every call; nothing is cached in this adapter.
        return PopAidlInfoManager.instance().getTriggerCurrentEvents();
    }

    @Override
    public List<FutureEvent> getFutureEvents() {
        return PopAidlInfoManager.instance().getTriggerFutureEvents();
    }

    @Override
    public void addCurrentEvent(Event event) {
        // Changes are made through these PopAidlInfoManager calls rather than through a list
        // returned by the getters.
        PopAidlInfoManager.instance().addTriggerCurrentEvent(event);
    }

    @Override
    public void clearCurrentEvents() {
        PopAidlInfoManager.instance().clearTriggerCurrentEvents();
    }

    @Override
    public void addFutureEvent(FutureEvent event) {
        PopAidlInfoManager.instance().addTriggerFutureEvent(event);
    }

    @Override
    public void removeFutureEvent(FutureEvent event) {
        PopAidlInfoManager.instance().removeTriggerFutureEvent(event);
    }
}
