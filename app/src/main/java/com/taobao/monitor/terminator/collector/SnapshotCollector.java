/*
 * Captures the activity's decor view during preparation with a snapshot strategy picked by switch,
 * then returns that snapshot's data on the background executor.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.ui.snapshot.EmptySnapshot;
import com.taobao.monitor.terminator.ui.snapshot.Snapshot;
import com.taobao.monitor.terminator.ui.snapshot.UiDescriptionSnapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class SnapshotCollector extends AbsCollectorChain {

    private static final String DEFAULT_SNAPSHOT_NAME = "EmptySnapshot";

    public SnapshotCollector() {
        super("SnapshotCollector");
        // Field initializers run before this body, so map is already created here.
        map.put("UiDescriptionSnapshot", new UiDescriptionSnapshot());
        map.put(DEFAULT_SNAPSHOT_NAME, new EmptySnapshot());
    }

    private Snapshot snapshot;

    private final Map<String, Snapshot> map = new HashMap<>();

    /**
     * The switch value picks the strategy by name. An unknown name falls back to the default
     * entry, and if that entry is also missing, a new EmptySnapshot is used.
     */
    private Snapshot snapshot(){
        Snapshot snapshot = null;
        snapshot = map.get(Switcher.value("Snapshot", "UiDescriptionSnapshot"));
        if(snapshot == null){
            snapshot = map.get(DEFAULT_SNAPSHOT_NAME);
            if(snapshot == null){
                return new EmptySnapshot();
            }
        }
        return snapshot;
    }

    /**
     * Runs during preparation, so the capture happens on the caller's thread before any executor
     * hop.
     */
    @Override
    public void onPrepare(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        View ob = null;
        Window window = activity.getWindow();
        // Without a window there is no view to capture, so no new snapshot is taken.
        if (window == null) {
            return;
        }
        ob = window.getDecorView();

        snapshot = snapshot();
        snapshot.takeSnapshot(ob);
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        // This returns null when no snapshot has been taken.
        if(snapshot != null){
            return snapshot.getSnapshot();
        }
        return null;
    }

    @Override
    public Executor threadOn() {
        return Global.instance().executor();
    }
}
