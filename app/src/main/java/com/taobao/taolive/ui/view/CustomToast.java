/*
 * Keeps a toast with a custom view on screen for a chosen time at a fixed top-left offset. It
 * re-shows the toast every 2000 ms through a WeakHandler until a delayed hide message or hide()
 * cancels it. mCanceled stops the re-show chain. After a hide, mHandler is released, and show()
 * creates a new handler.
 */
package com.taobao.taolive.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.taobao.taolive.utils.IHandler;
import com.taobao.taolive.utils.WeakHandler;

public class CustomToast implements IHandler {
    private static final int MSG_SHOW = 1000;
    private static final int MSG_HIDE = 2000;

    private Toast mToast;
    private WeakHandler mHandler = new WeakHandler(this);
    private boolean mCanceled = false;

    public CustomToast(Context context, View view, int x, int y) {
        mToast = new Toast(context);
        mToast.setView(view);
        mToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
        mToast.setDuration(Toast.LENGTH_LONG);
    }

    /**
     * MSG_SHOW re-shows the toast and schedules the next re-show 2000 ms later while not canceled.
     * MSG_HIDE cancels the toast, clears all pending messages and releases the handler.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW:
                mToast.show();
                if (!mCanceled) {
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW, 2000);
                }
                break;
            case MSG_HIDE:
                mToast.cancel();
                mCanceled = true;
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
                break;
        }
    }

    /**
     * For example, with a duration of 5000 the toast shows at 0 ms, is re-shown at 2000 and 4000
     * ms, and is hidden at 5000 ms, which also removes the re-show queued for 6000 ms.
     */
    public void show(int duration) {
        mToast.show();
        mCanceled = false;
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.sendEmptyMessageDelayed(MSG_SHOW, 2000);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE, duration);
    }

    public void hide() {
        mToast.cancel();
        mCanceled = true;
        // the handler is already released once the toast has hidden itself
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
