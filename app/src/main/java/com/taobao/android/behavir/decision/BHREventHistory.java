/*
 * Keeps an in-memory list of events in arrival order and trims it from the front when it is full.
 * The constructor takes both limits from the config center only if the clear count is positive and
 * smaller than the maximum. addEvent trims before it appends, and getHistoryEvent returns the live
 * list, not a copy.
 */
package com.taobao.android.behavir.decision;

import com.taobao.android.behavir.AlmeLor;
import com.taobao.android.behavir.event.BHREvent;

import java.util.LinkedList;
import java.util.List;

public class BHREventHistory {
    private static int sDecrementSize = 50;
    private List<BHREvent> mHistoryEventList = new LinkedList<BHREvent>();
    private static int sMaxSize = 500;

    public BHREventHistory() {
        int maxSize = AlmeLor.getInstance().getConfigCenter().getHistoryEventCount();
        int decrementSize = AlmeLor.getInstance().getConfigCenter().getHistoryEventClearCount();
        // The limits are static, so every construction can change them for all instances.
        if (decrementSize > 0 && maxSize > decrementSize) {
            sMaxSize = maxSize;
            sDecrementSize = decrementSize;
        }
    }

    void addEvent(BHREvent event) {
        checkCapacity();
        mHistoryEventList.add(event);
    }

    List<BHREvent> getHistoryEvent() {
        return mHistoryEventList;
    }

    private void checkCapacity() {
        // With the defaults, reaching 500 events drops the oldest 50, leaving 450 before the new
        // event is appended.
        if (mHistoryEventList.size() >= sMaxSize) {
            int decrement = sDecrementSize;
            while (decrement-- > 0) {
                mHistoryEventList.remove(0);
            }
        }
    }
}
