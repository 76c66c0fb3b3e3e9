/*
 * Keeps views inflated ahead of time by an AsyncLayoutInflater so that a screen can take one
 * ready-made. preload queues layout ids with this object as the listener, and onInflateFinished
 * files each result under its id. getCachedView then removes one view and, through clearContext,
 * points the DetailContextWrapper contexts in its tree at the caller's context. Methods other than
 * the constructor first offer their arguments to $surgeonFlag.surgeon$dispatch when
 * InstrumentAPI.support allows.
 */
package com.alibaba.wireless.detail_ng.performance;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.url.TraceLog;

public final class AsyncViewPreLoader implements AsyncLayoutInflater.OnInflateFinishedListener {
    private static transient ISurgeon $surgeonFlag;
    public final AsyncLayoutInflater inflater;
    /**
     * Maps a layout id to the views inflated for it and not yet taken; polling removes a view, so
     * each cached view is handed out at most once.
     */
    public final ConcurrentHashMap<Integer, ConcurrentLinkedQueue<View>> cachedViews;

    public AsyncViewPreLoader(Application application) {
        cachedViews = new ConcurrentHashMap<Integer, ConcurrentLinkedQueue<View>>(30);
        inflater = new AsyncLayoutInflater(application);
    }

    /**
     * Elements are read as Integer and nulls are skipped. Each id is inflated with no parent and
     * reaches the cache only later, through onInflateFinished, so a getCachedView call right after
     * preload can still return null.
     */
    public final void preload(ArrayList arrayList) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, arrayList, null});
        } else {
            for (Integer num2 : (ArrayList<Integer>) arrayList) {
                if (num2 != null) {
                    inflater.inflate(num2.intValue(), null, this);
                }
            }
        }
    }

    public final View getCachedView(Context context, int i) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, Integer.valueOf(i), null});
        }
        ConcurrentLinkedQueue<View> concurrentLinkedQueue = cachedViews.get(Integer.valueOf(i));
        // poll can still return null if another caller took the last view after the size check,
        // hence the null check below.
        if (concurrentLinkedQueue != null && concurrentLinkedQueue.size() > 0) {
            View poll = concurrentLinkedQueue.poll();
            if (poll != null) {
                // context must be non-null here, because its resources turn the id into an entry
                // name for the log.
                TraceLog.debug("AsyncViewPreLoader", "getAsyncCacheView resId = " + context.getResources().getResourceEntryName(i));
                clearContext(context, poll);
            }
            return poll;
        }
        return null;
    }

    // Rebinds every wrapped context in the view tree to the given context.
    public final void clearContext(Context context, View view) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, view, context});
            return;
        }
        // A root that is already on this context returns at once, so its children are not visited
        // either.
        if (view == null || context == null || view.getContext() == context) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                clearContext(context, viewGroup.getChildAt(i));
            }
            // Children are done first; the group's own context is then re-pointed only if it is a
            // DetailContextWrapper, and other context types are left alone.
            if (viewGroup.getContext() instanceof DetailContextWrapper) {
                ((DetailContextWrapper) viewGroup.getContext()).replaceBaseContext(context);
                return;
            }
            return;
        }
        if (view.getContext() instanceof DetailContextWrapper) {
            ((DetailContextWrapper) view.getContext()).replaceBaseContext(context);
        }
    }

    @Override
    public final void onInflateFinished(View view, int i, ViewGroup viewGroup) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, Integer.valueOf(i), viewGroup});
            return;
        }
        if (view != null) {
            ConcurrentHashMap<Integer, ConcurrentLinkedQueue<View>> concurrentHashMap = cachedViews;
            ConcurrentLinkedQueue<View> concurrentLinkedQueue = concurrentHashMap.get(Integer.valueOf(i));
            if (concurrentLinkedQueue == null) {
                concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
                concurrentHashMap.put(Integer.valueOf(i), concurrentLinkedQueue);
            }
            // The same view is never queued twice under one id; contains scans that id's queue
            // linearly.
            if (concurrentLinkedQueue.contains(view)) {
                return;
            }
            concurrentLinkedQueue.add(view);
        }
    }
}
