/*
 * Fans a Java low-memory level out to a list of listeners, with the activity manager always first.
 * Adds, removes and dispatch are all posted to the Global handler, so the list is changed and
 * walked on that one thread in posting order.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.global.Global;

import java.util.ArrayList;

public class WatchmemJavaMemoryManager implements IJavaLowMemoryListener{

    /**
     * Changed and iterated only inside Global handler tasks; the contains checks in add and remove
     * read it from the caller's thread.
     */
    private ArrayList<IJavaLowMemoryListener> mJavaLowMemoryListeners = new ArrayList<>();

    private static class Holder {
        final static WatchmemJavaMemoryManager INSTANCE = new WatchmemJavaMemoryManager();
    }

    public static WatchmemJavaMemoryManager instance() {
        return Holder.INSTANCE;
    }

    private WatchmemJavaMemoryManager() {
        // The activity manager is always the first listener.
        mJavaLowMemoryListeners.add(WatchmemActivityManager.instance());
    }

    public void addJavaLowMemoryListener(final IJavaLowMemoryListener javaLowMemoryListener){
        if(javaLowMemoryListener == null){
            return;
        }

        // The duplicate check uses equals and sees only changes already applied, so an add still
        // waiting in the handler queue is not yet in the list.
        if(mJavaLowMemoryListeners.contains(javaLowMemoryListener)){
            return;
        }

        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                mJavaLowMemoryListeners.add(javaLowMemoryListener);
            }
        });


    }

    public void removeJavaLowMemoryListener(final IJavaLowMemoryListener javaLowMemoryListener){
        if(javaLowMemoryListener == null){
            return;
        }

        if(!mJavaLowMemoryListeners.contains(javaLowMemoryListener)){
            return;
        }

        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                mJavaLowMemoryListeners.remove(javaLowMemoryListener);
            }
        });


    }

    @Override
    public void onJavaLowMemory(final WatchmemLevel level) {
        // WatchmemManager.gc forwards every computed level here, NORMAL included; after this post
        // the activity manager posts its own work again.
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                // Listeners are called in registration order, each with the same level.
                for(IJavaLowMemoryListener l : mJavaLowMemoryListeners){
                    if(l != null){
                        l.onJavaLowMemory(level);
                    }
                }
            }
        });

    }

}
