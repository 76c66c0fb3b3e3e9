/*
 * Runnable that starts an activity for result through an AliWvContext, so the launch can be posted
 * to a handler and run later, with the listener receiving the result.
 */
package app.misc2;

import android.content.Intent;

import com.alibaba.wireless.zenlarex.core.AliWvContext;

public final class ActivityResultRunnable implements Runnable {
    public final AliWvContext context;
    public final Intent intent;
    public final int requestCode;
    public final AliWvContext.OnActivityResultListener listener;

    public ActivityResultRunnable(AliWvContext activityResultRunnable, Intent intent, AliWvContext.OnActivityResultListener onActivityResultListener) {
        this.context = activityResultRunnable;
        this.intent = intent;
        // The request code is fixed at 2 for every instance.
        this.requestCode = 2;
        this.listener = onActivityResultListener;
    }

    @Override
    public final void run() {
        this.context.startActivityForResult(this.intent, this.requestCode, this.listener);
    }
}
