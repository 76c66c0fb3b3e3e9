// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.impl.screen.observer.ScreenOrientationObserver. The engine itself is not here.
package com.alibaba.ability.impl.screen.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives configuration changes for the context it holds in c; with no engine here, nobody is
 * told of an orientation change.
 */
public class ScreenOrientationObserver extends BroadcastReceiver {
    public Context c;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
