/*
 * When run, shows tips as a plain text toast lasting the stored duration.
 */
package com.taobao.qui.component;

import android.content.Context;

final class TextToastRunnable implements Runnable {

    Context context;

    int duration;

    String tips;

    @Override
    public void run() {
        CoToast.makeText(context, duration, tips);
    }

}
