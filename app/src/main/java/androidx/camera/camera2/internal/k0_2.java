package androidx.camera.camera2.internal;

import android.widget.ProgressBar;

import progress.bar.HorizontalProgressBar;

/**
 * Runnable that performs one of several actions, selected by {@link #a}, on the target {@link #b}.
 */
public final class k0_2 implements Runnable {
    public final int a;
    public final Object b;

    public k0_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // a picks the action and the runtime type of b must match it, or the cast throws
        // ClassCastException. The actions that no caller selects were dropped.
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            default:
                // Removes the progress bar from its stored parent. It is not re-added here.
                HorizontalProgressBar horizontalProgressBar = (HorizontalProgressBar) obj;
                ProgressBar progressBar = horizontalProgressBar.mProgressBar;
                horizontalProgressBar.mParent.removeView(progressBar);
                return;
        }
    }
}
