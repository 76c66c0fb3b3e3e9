/*
 * When run, resolves string resource resId through context and shows it as a short
 * success-or-failure feedback toast.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.widget.Toast;

final class FeedbackResRunnable implements Runnable {

    Context context;

    int resId;

    boolean success;

    @Override
    public void run() {
        CoToast.makeFeedback(context, Toast.LENGTH_SHORT, context.getResources().getString(resId),
                success);
    }

}
