// Stand-in for the memory-watcher SDK interface IWatchmemActivityManager (com.ali.watchmem.core, not served): keeps the activities that are alive.
package com.ali.watchmem.core;

import android.app.Activity;

public interface IWatchmemActivityManager {
    void add(Activity activity);

    void remove(Activity activity);
}
