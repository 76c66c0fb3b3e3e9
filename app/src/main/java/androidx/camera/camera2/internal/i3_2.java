package androidx.camera.camera2.internal;

import android.animation.ValueAnimator;

import com.alibaba.wireless.melvitro.entry.BannerSlideUpdateListener;
import com.alibaba.wireless.melvitro.entry.EntryFloatBannerManger;


/**
 * Runnable that performs one of several actions, selected by {@link #a}, on the target {@link #b}.
 */
public final class i3_2 implements Runnable {
    /**
     * Selects the action in run(); the actions that no caller selects were dropped. The runtime
     * type of b must match that case, or the cast throws ClassCastException.
     */
    public final int a;
    public final Object b;

    @Override // java.lang.Runnable
    public final void run() {
        switch (a) {
            case 7:
                EntryFloatBannerManger entryFloatBannerManger = (EntryFloatBannerManger) this.b;
                entryFloatBannerManger.getClass();
                // Animates from 0 to 100 over 500 ms; the banner listener receives each
                // intermediate value.
                ValueAnimator ofInt = ValueAnimator.ofInt(0, 100);
                ofInt.setDuration(500L);
                ofInt.addUpdateListener(new BannerSlideUpdateListener(entryFloatBannerManger));
                ofInt.start();
                return;
        }
    }

    public i3_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }
}
