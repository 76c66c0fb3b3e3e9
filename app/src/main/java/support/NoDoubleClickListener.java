package support;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on a click only when at least a second has gone by since the last
 * one it passed on, so a quick double tap acts once.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 1000;

    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(view);
    }

    public abstract void onNoDoubleClick(View view);
}
