/*
 * Relays GraphicsContext notifications and state-change requests onto a given Looper's thread.
 * Each one posts a message whose what code picks the session method to run and whose obj is this
 * session. The on... methods therefore run on that thread, in posting order.
 */
package com.duanqu.egl.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duanqu.egl.GraphicsContext;
import com.duanqu.egl.RenderSession;

public class HandlerRenderSession extends RenderSession {

    private final Handler _Handler;

    public HandlerRenderSession(Looper looper) {

        _Handler = new Handler(looper, _Callback);


    }

    /**
     * Carrying the session in obj lets one static callback serve every instance.
     */
    private void sendMessage(int what) {

        _Handler.obtainMessage(what, this).sendToTarget();

    }

    @Override
    public void notifyConfigurationChange(GraphicsContext gc) {

        sendMessage(WHAT_GC_CONFIGURATION_CHANGE);

    }

    @Override
    public void notifyDraw(GraphicsContext gc) {

        sendMessage(WHAT_GC_DRAW);

    }

    @Override
    protected void notifyStateChangeRequest() {

        sendMessage(WHAT_STATE_CHANGE_REQUEST);

    }

    private static final int WHAT_STATE_CHANGE_REQUEST = 1;

    private static final int WHAT_GC_CONFIGURATION_CHANGE = 2;

    private static final int WHAT_GC_DRAW = 3;

    /**
     * Unknown what codes are ignored but are still reported as handled by returning true.
     */
    private static final Handler.Callback _Callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            final HandlerRenderSession session =
                    (HandlerRenderSession) msg.obj;

            switch(msg.what) {

                case WHAT_STATE_CHANGE_REQUEST:
                    session.onStateChangeRequest();
                    break;

                case WHAT_GC_CONFIGURATION_CHANGE:
                    session.onConfigurationChange();
                    break;

                case WHAT_GC_DRAW:
                    session.onDrawRequest();
                    break;
            }

            return true;

        }

    };


}
