/*
 * Forwards Android touch input to a MediaChainEngine as RaceTouchEvent objects, but only after an
 * engine business callback has set receiveTouchAction to true. onBizCallBack sets or clears that
 * flag. onTouchEvent tracks the pointers that are down in a map keyed by pointer id, picks one
 * pointer to report, shifts its position into the player view and scales it to fractions of the
 * view size. release clears both the flag and the pointer map.
 */
package com.taobao.taopai.stage.racebiz.touch;

import android.view.MotionEvent;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.platform.RaceTouchEvent;
import com.taobao.tixel.logging.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RaceTouchEventWorker implements MediaChainEngine.BizCallBackListener {

    private static final String TAG = "RaceTouchEventWorker";

    private MediaChainEngine mEngine;
    /**
     * Last seen position of each pointer that is down, keyed by pointer id; entries are added on
     * DOWN and POINTER_DOWN and removed on UP and POINTER_UP.
     */
    private Map<Integer, Point> mMoveMap = new HashMap();
    /**
     * Stays false until a business callback turns it on, so touches are dropped by default.
     */
    private boolean mEnableListen = false;

    public RaceTouchEventWorker(MediaChainEngine engine) {
        mEngine = engine;
    }

    public void setEngine(MediaChainEngine engine) {
        mEngine = engine;
    }

    /**
     * 传递TouchEvent
     *
     * @param offsetX Player在父容器中控件的偏移
     * @param offsetY Player在父容器中控件的偏移
     * @param rWidth  Player的宽
     * @param rHeight Player的高
     */
    public void onTouchEvent(MotionEvent event, int offsetX, int offsetY, int rWidth, int rHeight) {
        if (!mEnableListen) return;

        // For MOVE the action index is 0, so this starts as the first pointer; the multi-pointer
        // branch below may replace it.
        int id = event.getPointerId(event.getActionIndex());
        int realIndex = event.findPointerIndex(id);
        int y = (int) event.getY(realIndex);
        int x = (int) event.getX(realIndex);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mMoveMap.put(id, new Point(x, y));
                break;

            case MotionEvent.ACTION_MOVE:
                // With one finger, the initial id and position already describe the move, so the
                // map is not updated.
                if (event.getPointerCount() == 1) {
                    break;
                }
                // report the last pointer whose position changed
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int pointerId = event.getPointerId(i);
                    if (!mMoveMap.containsKey(pointerId)) continue;
                    int moveX = (int) event.getX(i);
                    int moveY = (int) event.getY(i);
                    Point point = mMoveMap.get(pointerId);
                    // Only a pointer that moved replaces the reported one; if several moved, the
                    // highest index wins, and if none moved, the first pointer's initial values
                    // are kept.
                    if (point.x != moveX || point.y != moveY) {
                        point.x = moveX;
                        point.y = moveY;
                        x = moveX;
                        y = moveY;
                        id = pointerId;
                        mMoveMap.put(pointerId, point);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mMoveMap.remove(id);
                break;

            case MotionEvent.ACTION_UP:
                mMoveMap.remove(id);
                break;

            default:
                break;
        }

        // Example: a raw x of 300, with the player at offsetX 100 and rWidth 400, becomes 200 here
        // and then 200 / 400 = 0.5 below.
        y -= offsetY;
        x -= offsetX;
        Log.i(TAG, "x = " + x + ", y = " + y + " offsetX = " + offsetX + " offsetY = " + offsetY);

        RaceTouchEvent raceTouchEvent = new RaceTouchEvent();
        raceTouchEvent.actionType = convertActionType(event.getActionMasked());
        raceTouchEvent.touchId = id;
        // This is float division, so a zero width or height yields an infinite or NaN coordinate
        // instead of throwing.
        raceTouchEvent.x = x * 1f / rWidth;
        raceTouchEvent.y = y * 1f / rHeight;

        mEngine.setTouchEvent(raceTouchEvent);
    }

    public boolean isNeedTouchEvent() {
        return mEnableListen;
    }

    @Override
    public void onBizCallBack(int what, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optBoolean yields false when the key is missing, so any payload without it turns
            // forwarding off; a payload that fails to parse leaves the flag unchanged.
            mEnableListen = jsonObject.optBoolean("receiveTouchAction");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine reference is kept, so enabling the flag again resumes forwarding to the same
     * engine.
     */
    public void release() {
        mEnableListen = false;
        mMoveMap.clear();
    }

    /**
     * Maps masked actions to engine codes: down events give 1, move 2 and cancel 3, while UP,
     * POINTER_UP and every other action give 0.
     */
    private int convertActionType(int actionType) {
        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return 1;

            case MotionEvent.ACTION_MOVE:
                return 2;

            case MotionEvent.ACTION_CANCEL:
                return 3;

            default:
                return 0;
        }
    }

    /**
     * Mutable so that a move can update a stored position in place.
     */
    private static class Point {
        public int x;
        public int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
