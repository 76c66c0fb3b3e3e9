/*
 * Keeps trigger events in memory for the main process and chooses the implementation callers get.
 * instance() returns this singleton in the main process and TriggerServiceInfoSubAdapter in any
 * other process. Both lists are copy-on-write, so iterating a returned list sees a snapshot and
 * does not fail while other threads add, clear or remove.
 */
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TriggerServiceInfoManager implements ITriggerService{

    /**
     * 当前命中的事件列表
     */
    private List<Event> mCurrentEvents = new CopyOnWriteArrayList<>();

    /**
     * 未来可能命中事件的列表
     */
    private List<FutureEvent> mFutureEvent = new CopyOnWriteArrayList<>();

    public static ITriggerService instance() {
        if (PopLayer.getReference().isMainProcess()) {
            return SingletonHolder.instance;
        } else {
            return TriggerServiceInfoSubAdapter.instance();
        }
    }

    private static class SingletonHolder {
        private static TriggerServiceInfoManager instance = new TriggerServiceInfoManager();
    }

    @Override
    public List<Event> getCurrentEvents() {
        // Returns the live list, so edits made by the caller change this shared state directly.
        return mCurrentEvents;
    }

    @Override
    public List<FutureEvent> getFutureEvents() {
        return mFutureEvent;
    }

    @Override
    public void addCurrentEvent(Event event) {
        mCurrentEvents.add(event);
    }

    @Override
    public void clearCurrentEvents() {
        mCurrentEvents.clear();
    }

    @Override
    public void addFutureEvent(FutureEvent event) {
        mFutureEvent.add(event);
    }

    @Override
    public void removeFutureEvent(FutureEvent event) {
        // List.remove(Object) drops only the first element equal to event; an event that is not
        // present leaves the list unchanged.
        mFutureEvent.remove(event);
    }
}
