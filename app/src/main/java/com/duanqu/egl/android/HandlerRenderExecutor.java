/*
 * Moves draw requests onto a Looper's thread: notifyDraw_l posts a message carrying this executor,
 * and on that thread the shared callback calls executeOnRenderThread.
 */
package com.duanqu.egl.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duanqu.egl.RenderExecutor;

public class HandlerRenderExecutor extends RenderExecutor {

    private final Handler _Handler;

    public HandlerRenderExecutor(Looper looper) {
        _Handler = new Handler(looper, _Callback);
    }


    /**
     * A single static callback serves every instance; the executor travels in msg.obj. Returning
     * false also lets the Handler's own handleMessage run after it.
     */
    private static final Handler.Callback _Callback = new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {

            final HandlerRenderExecutor exec
                    = (HandlerRenderExecutor) msg.obj;

            exec.executeOnRenderThread();

            return false;

        }

    };

    @Override
    protected void notifyDraw_l() {

        _Handler.obtainMessage(0, this).sendToTarget();

    }


}
