/*
 * Watches a window's touch and key events to tell presses and scrolls apart. Key presses are
 * forwarded to the callback on key-down only. A touch-down resets the scroll total and reports
 * onDownAction. If the touch lands below the status bar plus a 48dp action bar, it is also marked
 * valid, its Y is recorded and onValidAction is reported. Moves after a valid down add up their
 * distance from that Y, and once the sum reaches 20dp the gesture counts as a scroll, which
 * hasValidAction reports. Any other touch action ends the valid gesture.
 */
package com.taobao.monitor.terminator.sysevent;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.utils.DeviceUtils;

import java.lang.reflect.Field;

public class ActionAnalyzer implements WindowCallbackProxy.OnTouchAndKeyEventListener {

    private static final String TAG = "ActionAnalyzer";

    /**
     * The bar heights and threshold are computed once, when the class is initialized.
     */
    private static final int STATUS_BAR = statusBarHeight();

    private static final int ACTION_BAR = actionBarHeight();

    private static final int DP20 = DeviceUtils.dp2px(20);

    private final Callback callback;

    /**
     * 手指按下（ACTION_DOWN）时的Y坐标
     */
    private float actionDownY;

    /**
     * 是否是滑动操作
     */
    private boolean isScrollAction = false;

    private boolean validAction = false;

    /**
     * 滑动的距离总和
     */
    private int totalScrollDistance = 0;

    public ActionAnalyzer(Callback callback) {
        this.callback = callback;
    }

    /**
     * 判断是不是有效操作
     */
    private boolean isValidAction(MotionEvent event) {
        // The touch must lie below the top bars, e.g. with a 72 px status bar and a 96 px action
        // bar, Y must exceed 168.
        return event.getY() > STATUS_BAR + ACTION_BAR;
    }

    private static int actionBarHeight() {
        return DeviceUtils.dp2px(48);
    }

    /**
     * 获取状态栏高度
     * dimen_name：status_bar_height
     * dimen_type：dimen
     */
    private static int statusBarHeight() {
        try {
            // Reads the status_bar_height resource id by reflection and converts it to pixels. Any
            // failure falls back to 24dp.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return Global.instance().context().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceUtils.dp2px(24);
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        if (callback != null) {
            // Only ACTION_DOWN key events reach the callback; key-up events are dropped.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                callback.onKeyAction(event);
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The total restarts at every down, even one that turns out not to be valid.
                totalScrollDistance = 0;
                if (callback != null) {
                    callback.onDownAction(event);
                    if (isValidAction(event)) {
                        actionDownY = event.getY();
                        validAction = true;
                        callback.onValidAction();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (validAction && !isScrollAction) {
                    // Each move adds its distance from the down point, not from the previous move.
                    // E.g. with down at Y=300 and moves at 310 then 320, the total is 10 + 20 =
                    // 30, which is still short if DP20 is 40 px.
                    totalScrollDistance += Math.abs(event.getY() - actionDownY);
                    if (totalScrollDistance >= DP20) {
                        // Once set, the scroll flag stays set here; no branch in onTouchEvent
                        // clears it.
                        isScrollAction = true;
                    }
                }
                break;
            default:
                // UP, CANCEL and any other action stop further moves from counting until the next
                // valid down.
                validAction = false;
                break;
        }
    }

    public boolean hasValidAction() {
        return isScrollAction;
    }

    public interface Callback {
        /**
         * 按下事件
         */
        void onDownAction(MotionEvent event);

        /**
         * 有效事件
         */
        void onValidAction();

        /**
         * 按键事件
         */
        void onKeyAction(KeyEvent event);

    }
}
