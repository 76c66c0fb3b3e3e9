/*
 * Fans out page-leave tracking events from the DataTrack singleton to any number of registered
 * listeners. The single instance is built in a static initializer, and its constructor registers
 * it as DataTrack's event listener, so loading the class is enough to start receiving events.
 * Listeners are added and removed under the instance lock. Only pageLeave is forwarded; every
 * other callback is ignored.
 */
package com.alibaba.wireless.performance;

import android.view.View;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.core.DataTrackEventListener;

import java.util.ArrayList;
import java.util.Map;

public class UtPageListenerCenter implements DataTrackEventListener {

    private static UtPageListenerCenter instance;
    
    static {
        instance = new UtPageListenerCenter();
    }
    /**
     * Registered listeners in insertion order; add rejects null and anything already present by
     * equals, so each listener appears at most once.
     */
    private ArrayList<DataTrackEventListener> mPageChangerListeners = new ArrayList<DataTrackEventListener>();
    
    private UtPageListenerCenter() {
        DataTrack.getInstance().setDataTrackEventListener(this);
    }
    
    public static UtPageListenerCenter getInstance() {
        return instance;
    }
    
    public synchronized void addPageChangerListener(DataTrackEventListener listener) {
        if (listener != null && !mPageChangerListeners.contains(listener)) {
            mPageChangerListeners.add(listener);
        }
    }
    
    public synchronized void removePageChangerListener(DataTrackEventListener listener) {
        if (listener != null) {
            mPageChangerListeners.remove(listener);
        }
    }
    @Override
    public synchronized void pageLeave(Object page, String nextPage, Map<String, String> args) {
        // The loop walks a copy, so a listener that adds or removes listeners from inside its
        // callback (the lock is reentrant on the same thread) cannot disturb this iteration or
        // cause a ConcurrentModificationException.
        ArrayList<DataTrackEventListener> listeners = new ArrayList<DataTrackEventListener>(mPageChangerListeners);
        int len = listeners.size();
        DataTrackEventListener listener;
        for (int i = 0; i < len; i ++) {
            listener = listeners.get(i);
            if (listener != null) {
                listener.pageLeave(page, nextPage, args);
            }
        }
    }
    @Override
    public void pageEnter(Object page, String nextPage) {
        // 这里不分发 pageEnter
    }
    @Override
    public void pageScrollEnd(String pageName, String pageUrl, Map<String, String> args) {
    }
    @Override
    public void pageScrollStart(String pageName, String pageUrl, Map<String, String> args) {
    }
    @Override
    public void viewAppear(String pageName, String pageUrl, Map<String, String> args, View view) {
    }
    @Override
    public void viewClick(String pageName, String pageUrl, Map<String, String> args) {
    }
    @Override
    public void viewDisappear(String pageName, String pageUrl, Map<String, String> args, View view) {
    }

}
