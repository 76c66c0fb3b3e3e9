/*
 * Inflates layout resources asynchronously and caches each finished view by resource id in one
 * process-wide instance. A screen can later take the pre-built view with getView and drop it with
 * remove.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class HomeLayoutAsyncInflater {
    private final HashMap<Integer, View> views = new HashMap<Integer, View>();

    public void preInflateHomeLayout(Context context, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            // Each id starts its own inflation with no parent view group.
            inflate(context, ids[i], null);
        }
    }

    public void inflate(Context context, final int resID, ViewGroup parent) {
        AliAsyncLayoutInflater inflater = new AliAsyncLayoutInflater(context);
        inflater.inflate(
                resID,
                parent,
                null,
                new AliAsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(android.view.View view, int resid, android.view.ViewGroup parent) {
                        Log.i("HomeLayoutAsyncInflater", "inflate finished " + resid);
                        // A later inflation of the same id replaces the cached view.
                        views.put(resid, view);
                    }
                });
    }

    /**
     * Returns null until that id's inflation has finished, and again after remove.
     */
    public View getView(int res) {
        return views.get(res);
    }

    public void remove(int res) {
        views.remove(res);
    }

    /**
     * The holder class creates the single instance on the first getInstance call, through class
     * initialization.
     */
    private static class LayoutAsyncInflaterHolder {
        private static final HomeLayoutAsyncInflater single = new HomeLayoutAsyncInflater();
    }

    public static HomeLayoutAsyncInflater getInstance() {
        return LayoutAsyncInflaterHolder.single;
    }
}
