/*
 * Drives autofocus on a camera by timer. start stores the camera, resets the retry count and posts
 * a delayed message on the handler's looper, and handling that message calls autoFocus with this
 * object as callback. A successful focus schedules the next cycle 4 seconds later. A failed one
 * retries immediately up to the retry limit, then falls back to the delayed schedule. stop clears
 * the camera and drops pending messages.
 */
package com.duanqu.qupai.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * the stupid AF control, trigger AF cycle on timer
 *
 */
public class AFControl implements Camera.AutoFocusCallback {
    private static final String TAG = "AFControl";

    private Camera _Camera;
    private int _Retry;
    private int _RetryLimit = 5;

    private int _AFInternal = 4 * 1000; // 4 sec

    private final Handler _Handler;

    private static final Handler.Callback _Callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            final AFControl afc = (AFControl)msg.obj;
            afc.startAutoFocus();

            return false;
        }
    };

    public AFControl(final Looper looper) {
        _Handler = new Handler(looper, _Callback);
    }

    public void setRetryLimit(final int value) {
        _RetryLimit = value;
    }

    public void start(final Camera camera) {
        _Camera = camera;
        _Retry = 0;
        scheduleAF();
    }

    public void stop() {
        _Camera = null;
        _Handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAutoFocus(final boolean success, final Camera camera) {
        // Callbacks that arrive after stop find no camera and end the cycle here.
        if(_Camera == null) {
            return;
        }

        if(success) {
            _Retry = 0;
            scheduleAF();
        } else {
            // With the default limit of 5, a first failure is followed by five immediate retries;
            // a sixth failure logs and waits for the next 4-second cycle.
            if (_Retry >= _RetryLimit) {
                Log.e(TAG, "retry limit reached " + _RetryLimit);
                _Retry = 0;
                scheduleAF();
            } else {
                _Camera.autoFocus(this);
                _Retry ++;
            }
        }

    }

    private void startAutoFocus() {
        _Camera.autoFocus(this);
    }

    private void scheduleAF() {
        final Message msg = _Handler.obtainMessage(0, this);
        _Handler.sendMessageDelayed(msg, _AFInternal);
    }
}
