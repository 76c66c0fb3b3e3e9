/*
 * Touch handler that acts when the finger lifts. It either starts a photo on the shared activity
 * or posts a message to the activity's handler, depending on the activity's state and busy fields.
 */
package com.alibaba.security.rp.activity;

import android.view.MotionEvent;
import android.view.View;

class CaptureTouchListener implements View.OnTouchListener {
    final RPTakePhotoActivity activity;

    /**
     * 构造函数
     */
    CaptureTouchListener(RPTakePhotoActivity rpTakePhotoActivity) {
        this.activity = rpTakePhotoActivity;
    }

    /**
     * 当拍照按钮触碰时
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP is acted on, but every event returns true, so the view keeps receiving
        // the rest of each gesture after ACTION_DOWN.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // A photo is taken only when state is exactly 3 and busy is false; any other
                // combination sends empty message 6 instead.
                if (activity.state == 3 && !activity.busy)
                    activity.takePhoto();
                else
                    activity.handler.sendEmptyMessage(6);
                break;
        }
        return true;
    }
}
