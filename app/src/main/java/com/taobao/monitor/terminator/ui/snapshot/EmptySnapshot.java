/*
 * A Snapshot that records nothing: takeSnapshot does nothing and getSnapshot always returns null,
 * never a map.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.view.View;

import java.util.Map;

public class EmptySnapshot implements Snapshot{

    private static final String TAG = "EmptySnapshot";



    @Override
    public void takeSnapshot(View root) {

    }

    @Override
    public Map<String, Object> getSnapshot() {

        return null;
    }
}
