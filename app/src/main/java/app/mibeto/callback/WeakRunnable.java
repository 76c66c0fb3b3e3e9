package app.mibeto.callback;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Holds its target weakly so a scheduled wrapper does not keep it alive; run is a no-op once the
 * target has been collected.
 */
public final class WeakRunnable implements Runnable {

    public final WeakReference<Runnable> ref;

    public WeakRunnable(@NonNull Runnable ref) {
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public final void run() {
        Runnable runnable = ref.get();
        if (runnable != null) {
            try {
                runnable.run();
            } catch (Throwable e) {
                // Throwables from the target are logged, not rethrown.
                com.taobao.avplayer.utils.DWLogUtils.e(e.getMessage());
            }
        }
    }
}
