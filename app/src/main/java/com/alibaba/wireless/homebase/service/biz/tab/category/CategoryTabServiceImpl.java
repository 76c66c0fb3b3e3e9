/*
 * Relays tab page-selection events to a list of subscribers. Each method first reads the static
 * hot-patch hook and asks InstrumentAPI.support whether it handles that method's string key ("1"
 * to "8"). If it does, the receiver and the arguments go to surgeon$dispatch. Where a return
 * follows the dispatch, the local body is skipped. The four service lifecycle methods and
 * onPageScrollStateChanged have no local body at all. Listeners added through
 * addTabSelectedListener are notified only from onPageSelected.
 */
package com.alibaba.wireless.homebase.service.biz.tab.category;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CategoryTabServiceImpl implements ICategoryTabService {
    // Hot-patch hook; when set, calls are redirected to the patch
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "CategoryTabServiceImpl";
    /**
     * Copy-on-write list: onPageSelected iterates a snapshot, so a listener may add or remove
     * listeners during its callback without a ConcurrentModificationException. Such changes take
     * effect from the next event. Duplicates are kept.
     */
    private final CopyOnWriteArrayList<OnTabSelectedListener> mTabChangeListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onAttachPage(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fragment});
        }
    }

    @Override
    public void onRegisterService(IHomeService iHomeService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, iHomeService});
        }
    }

    @Override
    public void onCreateService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void onDestroyService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void onPageSelected(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, i});
            return;
        }
        // The try wraps the whole loop, so an exception from one listener is logged, and the
        // listeners after it in the list miss this event.
        try {
            Iterator<OnTabSelectedListener> it = this.mTabChangeListeners.iterator();
            while (it.hasNext()) {
                it.next().onPageSelected(i);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onPageSelected error", e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, i});
        }
    }

    @Override
    public void addTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, onTabSelectedListener});
            return;
        }
        // Adding the same listener twice makes it run twice per event.
        this.mTabChangeListeners.add(onTabSelectedListener);
    }

    @Override
    public void removeTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, onTabSelectedListener});
            return;
        }
        // Removes only the first matching entry; removing a listener that is not in the list
        // leaves the list unchanged.
        this.mTabChangeListeners.remove(onTabSelectedListener);
    }
}
