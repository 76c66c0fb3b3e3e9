/*
 * When run, shows the stored text as a short feedback toast through CoToast, passing success along
 * unchanged.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.widget.Toast;

final class FeedbackTextRunnable implements Runnable {

    Context context;

    String text;

    boolean success;

    @Override
    public void run() {
        CoToast.makeFeedback(context, Toast.LENGTH_SHORT, text, success);
    }

}
