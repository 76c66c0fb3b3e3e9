/*
 * Runnable that, when run, registers the given ScreenOrientationObserver through ReceiverAdapter,
 * passing the observer's field c as the first argument.
 */
package app.screen;

import android.content.IntentFilter;

import com.alibaba.ability.impl.screen.observer.ScreenOrientationObserver;
import com.alibaba.wireless.adapter.ReceiverAdapter;

public final class ReceiverRegistrar implements Runnable {
    public final ScreenOrientationObserver observer;

    public ReceiverRegistrar(ScreenOrientationObserver screenOrientationObserver) {
        this.observer = screenOrientationObserver;
    }

    @Override
    public final void run() {
        ScreenOrientationObserver screenOrientationObserver = this.observer;
        // The filter holds only the CONFIGURATION_CHANGED action, so no other broadcasts reach the
        // observer.
        ReceiverAdapter.registerReceiver(screenOrientationObserver.c, screenOrientationObserver, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
    }
}
