/*
 * Touch listener that passes every event to a GestureDetector only as an observer. onTouch always
 * returns false, so the view's own touch handling still runs for the whole gesture. The nested
 * GestureDetectorSub stores the touched view in the shared OnGestureAndDoubleTapListenerImpl while
 * one event is dispatched. The listener's onDoubleTap(MotionEvent) then hands that view to
 * onDoubleTap(View, MotionEvent). There is no long-click flag and no forwarding to a TextView.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgOnTouchListener implements View.OnTouchListener {
    private final static String TAG = "MsgOnTouchListener";

    private OnGestureAndDoubleTapListenerImpl mOnGestureAndDoubleTapListenerImpl = null;

    private GestureDetectorSub mGestureDetector = null;

    static {
        ReportUtil.addClassCallTime(-1283071223);
        ReportUtil.addClassCallTime(-468432129);
    }

    /**
     * One object serves as both gesture and double-tap listener; GestureDetector picks up the
     * double-tap callbacks because the object also implements OnDoubleTapListener.
     */
    public MsgOnTouchListener(Context context, OnGestureAndDoubleTapListenerImpl onGestureAndDoubleTapListenerImpl) {
        mOnGestureAndDoubleTapListenerImpl = onGestureAndDoubleTapListenerImpl;
        mGestureDetector = new GestureDetectorSub(context, mOnGestureAndDoubleTapListenerImpl);
    }

    @Override
    public boolean onTouch(View v ,MotionEvent event) {
        // Exceptions from gesture handling are swallowed and logged only when IMChannel.DEBUG is
        // set, so touch delivery continues.
        try {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(v, event);
            }

        } catch (Exception e) {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@Enlarge", e.toString());
            }
        }
        // Never consumes anything, so detected gestures only trigger callbacks and never block the
        // view's own click or scroll handling.
        return false;
    }

    public static class GestureDetectorSub extends GestureDetector {

        private OnGestureAndDoubleTapListenerImpl listener;

        static {
            ReportUtil.addClassCallTime(-1792056020);
        }

        public GestureDetectorSub(Context context, OnGestureAndDoubleTapListenerImpl listener) {
            super(context, listener);
            this.listener = listener;
        }

        /**
         * Example: a second ACTION_DOWN inside the double-tap timeout makes the detector call
         * onDoubleTap during this call, while lvView is v. After the call returns, the finally
         * block has set lvView back to null.
         */
        public boolean onTouchEvent(View v, MotionEvent ev) {
            try {
                if (listener != null) {
                    listener.setLvView(v);
                }
                return onTouchEvent(ev);
            } catch (Exception e) {
                return false;
            } finally {
                if (listener != null) {
                    listener.setLvView(null);
                }
            }
        }

    }

    public static class OnGestureAndDoubleTapListenerImpl implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
        /**
         * Holds the touched view only while an event is dispatched; it is null otherwise.
         */
        private View lvView;

        static {
            ReportUtil.addClassCallTime(-805870562);
            ReportUtil.addClassCallTime(-1853581880);
            ReportUtil.addClassCallTime(1204268671);
        }

        public View getLvView() {
            return lvView;
        }

        public void setLvView(View lvView) {
            this.lvView = lvView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Passes the view stored for the current event to the overload below.
            return onDoubleTap(lvView, e);
        }

        /**
         * Returns false here; a subclass overrides it to handle a double tap on the view.
         */
        public boolean onDoubleTap(View view, MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }

}
