/*
 * Fans each tab event out to a list of OnTabSelectedListener instances, so several listeners can
 * share one tab source. Each callback walks the list in the order the listeners were added.
 */
package com.alibaba.wireless.dpl.component.tab.listener;

import com.alibaba.wireless.dpl.component.tab.biz.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * For add more TabSelectedListeners
 */
public class OnTabSelectedCompositeListener implements OnTabSelectedListener {

    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();

    @Override
    public void onTabClicked(Tab tab) {
        for (OnTabSelectedListener listener : mListeners) {
            listener.onTabClicked(tab);
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        for (OnTabSelectedListener listener : mListeners) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        for (OnTabSelectedListener listener : mListeners) {
            listener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        for (OnTabSelectedListener listener : mListeners) {
            listener.onTabReselected(tab);
        }
    }

    public void addTabSelectedListener(OnTabSelectedListener listener) {
        // A listener already in the list is not added again, so it is called once per event;
        // contains and remove compare by equals.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    public void clearTabSelectedListeners() {
        mListeners.clear();
    }

}
