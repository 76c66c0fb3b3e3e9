/*
 * Keeps a list of live activities and, on each low-memory event, passes the level to every tracked
 * activity that implements the matching listener interface, then on CRITICAL finishes one chosen
 * activity. add and remove queue their list changes on the Global handler, and both low-memory
 * callbacks run there too, so list changes and these walks happen in posting order on one thread.
 * Finishing is posted again to the main looper, where the fetcher picks the target and an optional
 * callback receives a listing of the tracked activities. The Java and native memory managers
 * register this singleton as their first listener.
 */
package com.ali.watchmem.core;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Handler;
import android.os.Looper;

import com.ali.watchmem.core.lowmem.IWatchmemActivityWrapperFetcher;
import com.ali.watchmem.data.WatchmemActivityWrapper;
import com.ali.watchmem.global.Global;
import com.ali.watchmem.logger.WatchmemLogger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Monitor activity manager.
 *
 */
public class WatchmemActivityManager implements IJavaLowMemoryListener, INativeLowMemoryListener, IWatchmemActivityManager {

    /**
     * Receives a text made of the finished activity's toString, followed by one line for each
     * activity still tracked at that moment.
     */
    public interface ForceFinishActivityCallback {
        public void callback(String activityStackMessage);
    }

    /**
     * Holder idiom: the instance is created on the first call to instance(), and class
     * initialisation makes that creation happen once.
     */
    private static class Holder {
        final static WatchmemActivityManager INSTANCE = new WatchmemActivityManager();
    }

    public static WatchmemActivityManager instance() {
        return Holder.INSTANCE;
    }

    /**
     * Mutated only on the Global handler but read on the main looper in finishActivity, hence the
     * synchronized wrapper; iteration is not locked by it, so finishActivity holds the list's lock
     * while the fetcher and the report read the list.
     */
    private final List<WatchmemActivityWrapper> list = Collections.synchronizedList(new LinkedList<WatchmemActivityWrapper>());
    /**
     * Created lazily as the default fetcher, on the main looper, the first time a critical event
     * finds none set.
     */
    private IWatchmemActivityWrapperFetcher mWatchmemActivityWrapperFetcher;
    /**
     * At most one callback is kept; registering again replaces it, and registering null turns the
     * report off.
     */
    private ForceFinishActivityCallback callback;

    private WatchmemActivityManager() {
    }

    @Override
    public void onNativeLowMemory(final WatchmemLevel level) {


        // Posted so that the list walk runs on the Global handler, the same thread that applies
        // add and remove.
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                for(Iterator<WatchmemActivityWrapper> iterator = list.iterator(); iterator.hasNext();){
                    WatchmemActivityWrapper wrapper = iterator.next();
                    Activity activity = wrapper.getActivity();
                    if (activity instanceof INativeLowMemoryListener) {
                        ((INativeLowMemoryListener) activity).onNativeLowMemory(level);
                    }
                }
                // Every level is passed on, but onLowMemoryAction acts only on CRITICAL, and only
                // after every activity listener has already been called.
                onLowMemoryAction(level);
            }
        });
    }

    @Override
    public void onJavaLowMemory(final WatchmemLevel level) {

        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                for(Iterator<WatchmemActivityWrapper> iterator = list.iterator(); iterator.hasNext();){
                    WatchmemActivityWrapper wrapper = iterator.next();
                    Activity activity = wrapper.getActivity();
                    if (activity instanceof IJavaLowMemoryListener) {
                        ((IJavaLowMemoryListener) activity).onJavaLowMemory(level);
                    }
                }
                // As on the native path, the activities hear the level synchronously here, before
                // any finish is scheduled on the main looper.
                onLowMemoryAction(level);
            }
        });
    }

    @Override
    public void add(final Activity activity) {
        // Activities hosted inside a TabActivity are never tracked, so they can never be chosen
        // for finishing; this check runs on the caller's thread before anything is posted.
        if (activity.getParent() instanceof TabActivity) {
            return;
        }

        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                // Entries are appended, so index 0 always holds the oldest activity still tracked.
                WatchmemActivityWrapper wrapper = new WatchmemActivityWrapper(activity);
                list.add(wrapper);
                WatchmemLogger.i("WatchmemActivityManager", "add size:" + list.size());
            }
        });
    }

    @Override
    public void remove(final Activity activity) {
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                WatchmemActivityWrapper target = null;
                // Matches by identity; only the first wrapper for this activity is removed, and an
                // activity that was never added leaves the list unchanged.
                for (Iterator<WatchmemActivityWrapper> iterator = list.iterator(); iterator.hasNext();) {
                    WatchmemActivityWrapper wrapper = iterator.next();
                    if (wrapper.getActivity() == activity) {
                        target = wrapper;
                        break;
                    }
                }
                if (target != null) {
                    list.remove(target);
                }

                WatchmemLogger.i("WatchmemActivityManager", "remove size:" + list.size());
            }
        });
    }

    private void onLowMemoryAction(WatchmemLevel level) {
        // HIGH and DANGEROUS only reach the activity listeners; CRITICAL is the one level that
        // finishes anything.
        if (level == WatchmemLevel.CRITICAL) {
            finishActivity();
        }
    }

    private void finishActivity() {
        // A new main-looper Handler is made on each call, so the fetcher, finish() and the
        // callback all run on the main thread after the Global handler task has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                if(mWatchmemActivityWrapperFetcher == null){
                    mWatchmemActivityWrapperFetcher = new DefaultWatchmemActivityWrapperFetcher();
                }
                // The fetcher reads the list on this thread too, so it runs under the list's lock.
                WatchmemActivityWrapper wrapper;
                // With the default fetcher and activities A, B and C added in that order, B (index
                // 1) is chosen; with only A and B, A is chosen; with one activity or none, nothing
                // happens.
                synchronized (list) {
                    wrapper = mWatchmemActivityWrapperFetcher.getTargetActivityWrapper(list);
                }
                if (wrapper != null) {
                    Activity activity = wrapper.getActivity();
                    // An activity that is already finishing is neither finished again nor reported
                    // to the callback, but it is still logged below.
                    if (!activity.isFinishing()){
                        activity.finish();
                        if(callback != null){
                            StringBuilder stringBuilder = new StringBuilder(activity.toString());
                            // The finished activity's entry stays in the list until remove() runs
                            // for it, so it normally appears again in this listing after the first
                            // line.
                            synchronized (list) {
                                for (Iterator<WatchmemActivityWrapper> iterator = list.iterator(); iterator.hasNext();) {
                                    WatchmemActivityWrapper activityWrapper = iterator.next();
                                    if(activityWrapper != null){
                                        Activity activity1 = activityWrapper.getActivity();
                                        if(activity1 != null){
                                            stringBuilder.append("\n");
                                            stringBuilder.append(activity1.toString());
                                        }
                                    }
                                }
                            }
                            callback.callback(stringBuilder.toString());
                        }
                    }
                    // Logged at error level for every chosen activity, whether or not finish() was
                    // called here.
                    WatchmemLogger.e("WatchmemActivityManager", activity.toString());
                }

            }
        });
    }

    /**
     * Sets the fetcher that chooses which activity is finished on critical memory.
     * Without one, DefaultWatchmemActivityWrapperFetcher is used.
     */
    public WatchmemActivityManager setWatchmemActivityWrapperFetcher(IWatchmemActivityWrapperFetcher activityWrapperFetcher){
        // Returns this so calls can be chained; passing null makes the next critical event fall
        // back to the default fetcher.
        mWatchmemActivityWrapperFetcher = activityWrapperFetcher;
        return this;
    }

    public void registerCallback(ForceFinishActivityCallback callback){
        this.callback = callback;
    }
}
