/*
 * Runnable that unregisters the given ScreenOrientationObserver by calling unregisterReceiver with
 * it on the observer's field c, undoing ReceiverRegistrar's registration.
 */
package app.screen;

import com.alibaba.ability.impl.screen.observer.ScreenOrientationObserver;

public final class ReceiverUnregistrar implements Runnable {
    public final ScreenOrientationObserver observer;

    public ReceiverUnregistrar(ScreenOrientationObserver screenOrientationObserver) {
        this.observer = screenOrientationObserver;
    }

    @Override
    public final void run() {
        ScreenOrientationObserver screenOrientationObserver = this.observer;
        screenOrientationObserver.c.unregisterReceiver(screenOrientationObserver);
    }
}
