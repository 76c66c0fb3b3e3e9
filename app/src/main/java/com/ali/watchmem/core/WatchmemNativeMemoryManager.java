/*
 * Works like the Java memory manager, but for native levels: keeps a listener list that starts
 * with the activity manager and posts every add, remove and dispatch to the Global handler. The
 * list is therefore changed and walked on that one thread in posting order.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.global.Global;

import java.util.ArrayList;

public class WatchmemNativeMemoryManager implements INativeLowMemoryListener{

    /**
     * Changed and iterated only inside Global handler tasks; the contains checks in add and remove
     * read it from the caller's thread.
     */
    private ArrayList<INativeLowMemoryListener> mNativeLowMemoryListeners = new ArrayList<>();

    private static class Holder {
        final static WatchmemNativeMemoryManager INSTANCE = new WatchmemNativeMemoryManager();
    }

    public static WatchmemNativeMemoryManager instance() {
        return Holder.INSTANCE;
    }

    private WatchmemNativeMemoryManager() {
        // The activity manager is always the first listener.
        mNativeLowMemoryListeners.add(WatchmemActivityManager.instance());
    }

    public void addNativeLowMemoryListener(final INativeLowMemoryListener nativeLowMemoryListener){
        if(nativeLowMemoryListener == null){
            return;
        }

        // Duplicates are found by equals, but only among listeners whose add task has already run.
        if(mNativeLowMemoryListeners.contains(nativeLowMemoryListener)){
            return;
        }

        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                mNativeLowMemoryListeners.add(nativeLowMemoryListener);
            }
        });


    }

    public void removeNativeLowMemoryListener(final INativeLowMemoryListener nativeLowMemoryListener){
        if(nativeLowMemoryListener == null){
            return;
        }

        // A listener that is not in the list yet is ignored, so a removal counts only after the
        // matching add task has run.
        if(!mNativeLowMemoryListeners.contains(nativeLowMemoryListener)){
            return;
        }

        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                mNativeLowMemoryListeners.remove(nativeLowMemoryListener);
            }
        });


    }

    @Override
    public void onNativeLowMemory(final WatchmemLevel level) {
        // WatchmemManager.nativeMemory forwards every computed level here, NORMAL included, and
        // each listener gets it in registration order.
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                for(INativeLowMemoryListener listener : mNativeLowMemoryListeners){
                    if(listener != null){
                        listener.onNativeLowMemory(level);
                    }
                }
            }
        });


    }

}
