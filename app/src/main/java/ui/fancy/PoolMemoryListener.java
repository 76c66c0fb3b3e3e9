package ui.fancy;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycled view pool that drops its cached views when the system reports memory pressure.
 */
public final class PoolMemoryListener extends RecyclerView.RecycledViewPool implements ComponentCallbacks2 {

    @Override
    public final void onLowMemory() {
        anetwork.channel.stat.a_2.e("FancyPool", "onLowMemory() called");
        clear();
    }

    @Override
    public final void onTrimMemory(int level) {
        anetwork.channel.stat.a_2.e("FancyPool", "onTrimMemory() called with: level = [" + level + "]");
        // Only running-state pressure clears the pool; background and UI-hidden levels fall
        // through and keep cached views.
        switch (level) {
            case TRIM_MEMORY_RUNNING_CRITICAL: // The device is running extremely low on memory.
            case TRIM_MEMORY_RUNNING_LOW: // The device is running low on memory
            case TRIM_MEMORY_RUNNING_MODERATE: // The device is running moderately low on memory
            {
                clear();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration) {
    }
}
