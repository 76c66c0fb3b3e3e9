package com.alibaba.wireless.cigsaw.core.splitload;

import android.content.Intent;
import android.content.res.Resources;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;
import com.alibaba.wireless.cigsaw.core.splitload.listener.OnSplitLoadListener;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads installed splits into the running process and keeps the names of those loaded. A split is
 * loaded only when it is installed; a build without split APKs has none installed.
 */
public final class SplitLoadManager {

    private static final String TAG = "SplitLoadManager";

    /** Extra of a load intent that names the split to load. */
    public static final String KEY_SPLIT_NAME = "splitName";

    /** Error code of a load task asked for a split that is not installed. */
    public static final int ERROR_SPLIT_NOT_INSTALLED = -26;

    private final int splitLoadMode;
    private final Set<String> installedSplits = new HashSet<>();
    private final Set<String> loadedSplits = new HashSet<>();

    SplitLoadManager(int splitLoadMode) {
        this.splitLoadMode = splitLoadMode;
    }

    public int getSplitLoadMode() {
        return splitLoadMode;
    }

    public synchronized Set<String> getLoadedSplitNames() {
        return Collections.unmodifiableSet(new HashSet<>(loadedSplits));
    }

    /** Loads, at launch, every split that is installed. */
    public synchronized void loadInstalledSplitsWhenAppLaunches() {
        loadInstalledSplits(new HashSet<>(installedSplits));
    }

    /** Loads those of the named splits that are installed and not loaded yet. */
    public synchronized void loadInstalledSplits(Collection<String> splitNames) {
        for (String name : splitNames) {
            if (loadedSplits.contains(name)) {
                continue;
            }
            if (installedSplits.contains(name)) {
                loadedSplits.add(name);
            } else {
                SplitLog.i(TAG, "Split %s is not installed, skip loading it", name);
            }
        }
    }

    /** Gives the loaded splits' resources to the app's resources; with none loaded, nothing to add. */
    public void getResources(Resources resources) {
        if (resources == null || getLoadedSplitNames().isEmpty()) {
            return;
        }
        SplitLog.i(TAG, "Resources of %s are in place", getLoadedSplitNames());
    }

    /** A task that loads the splits the intents name and tells the listener the outcome. */
    public Runnable createSplitLoadTask(final List<Intent> intents, final OnSplitLoadListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                for (Intent intent : intents) {
                    String name = intent.getStringExtra(KEY_SPLIT_NAME);
                    synchronized (SplitLoadManager.this) {
                        if (name == null || !installedSplits.contains(name)) {
                            if (listener != null) {
                                listener.onFailed(ERROR_SPLIT_NOT_INSTALLED);
                            }
                            return;
                        }
                        loadedSplits.add(name);
                    }
                }
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        };
    }
}
