/*
 * Turns touch gestures reported by a GestureDetector into behavior records and hands them to one
 * registered GestureInfoListener. A fling that travels more than 50 pixels on either axis stores a
 * hand-grip guess in the shared gestureInfo, which is then passed to the listener. A single tap
 * builds a new ClickBehaviorInfo holding raw, normalized and grid coordinates plus the current
 * grip value. Each method first asks the static ISurgeon hook whether it supports that method's
 * key; if it does, the call goes to surgeon$dispatch and the local body is skipped. One instance
 * is shared through getInstance, so every detector feeds the same gestureInfo and listener.
 */
package com.alibaba.wireless.divine_behavior.gesture;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_behavior.model.ClickBehaviorInfo;
import com.alibaba.wireless.divine_behavior.model.GestureInfo;
import com.alibaba.wireless.divine_behavior.model.HandGripType;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;

import app.screen2.ScreenGrid;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * When InstrumentAPI.support reports no support for a method's key, the local code after the
     * check runs.
     */
    private static transient ISurgeon $surgeonFlag;
    public static GestureListener instance;
    /**
     * This is the minimum travel in raw pixels on either axis before a fling updates the grip. The
     * comparison is strict, so a move of exactly 50 does not count.
     */
    public final int swipeThreshold = 50;
    /**
     * One mutable record is reused for every fling. Listeners receive this same object rather than
     * a copy, so later flings change what they already hold.
     */
    public final GestureInfo gestureInfo = new GestureInfo();
    /**
     * Only one listener is held. setListener replaces the previous one, and clearListener drops
     * it; after that, events are still computed but not delivered.
     */
    public GestureInfoListener listener;
    public int screenWidth, screenHeight;

    /**
     * Screen size is read here and read again on each tap, so taps are normalized against the
     * current values.
     */
    public GestureListener() {
        new ArrayList<>();
        new ClickBehaviorInfo();
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            screenWidth = DensityUtil2.getScreenWidth();
            screenHeight = DensityUtil2.getScreenHeight();
            DensityUtil2.getDensityDpi();
        }
    }

    /**
     * The instance is created lazily. The class lock is taken only while the field is null, and
     * the second null check stops two threads that both saw null from building two instances.
     */
    public static GestureListener getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (GestureListener) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (GestureListener.class) {
                if (instance == null) {
                    instance = new GestureListener();
                }
            }
        }
        return instance;
    }

    public final float[] getTouchPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (float[]) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // Without the hook, this returns a fixed {0, 0}, not the last touch.
        return new float[]{0, 0};
    }

    public final boolean isTouching() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return gestureInfo.isTouching();
    }

    public final void clearListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        listener = null;
    }

    public final void setListener(GestureInfoListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, e1, e2, velocityX, velocityY});
        }
        // Without both events, neither distance nor duration can be measured, so the fling is
        // ignored and nothing is reported.
        if (e1 == null || e2 == null) {
            return false;
        }
        // Touching is cleared before the duration check, so even a fling rejected below leaves
        // isTouching false.
        gestureInfo.setTouching(false);
        // The span runs from the first down to the last event. A zero or negative span ends the
        // handler without notifying the listener.
        long duration = e2.getEventTime() - e1.getDownTime();
        if (duration <= 0) {
            return false;
        }
        float startXEvent = e1.getRawX();
        float endXEvent = e2.getRawX();
        float startYEvent = e1.getRawY();
        float endYEvent = e2.getRawY();
        ISurgeon gripSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(gripSurgeon, "9")) {
            gripSurgeon.surgeon$dispatch("9", new Object[]{this, startXEvent, startYEvent, endXEvent, endYEvent,
                    duration, velocityX, velocityY});
        } else {
            float distanceX = endXEvent - startXEvent;
            float distanceY = endYEvent - startYEvent;
            // For example, a fling from (100, 800) to (300, 500) gives dx 200 and dy -300. Since
            // |dy| exceeds 50, the grip is set. A 30 by 40 pixel move leaves the previously stored
            // grip unchanged.
            if (Math.abs(distanceX) > swipeThreshold || Math.abs(distanceY) > swipeThreshold) {
                HandGripType gripType = HandGripType.UNKNOWN;
                ISurgeon typeSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(typeSurgeon, "10")) {
                    gripType = (HandGripType) typeSurgeon.surgeon$dispatch("10",
                            new Object[]{Float.valueOf(distanceX), Float.valueOf(distanceY)});
                } else if (distanceX > 0 && distanceY < 0) {
                    // Screen y grows downward, so dy < 0 means an upward move. Up-right and
                    // down-left diagonals count as right hand, and up-left and down-right count as
                    // left hand; the example above is up-right, so it gives RIGHT_HAND. A move
                    // with dx or dy exactly 0 matches no branch and stores UNKNOWN.
                    gripType = HandGripType.RIGHT_HAND;
                } else if (distanceX < 0 && distanceY > 0) {
                    gripType = HandGripType.RIGHT_HAND;
                } else if (distanceX < 0 && distanceY < 0) {
                    gripType = HandGripType.LEFT_HAND;
                } else if (distanceX > 0 && distanceY > 0) {
                    gripType = HandGripType.LEFT_HAND;
                }
                gestureInfo.setHandGripType(gripType);
            }
        }
        // The listener is notified even when the swipe fell under the threshold, and it receives
        // whatever grip was stored before.
        ISurgeon notifySurgeon = $surgeonFlag;
        if (InstrumentAPI.support(notifySurgeon, "5")) {
            notifySurgeon.surgeon$dispatch("5", new Object[]{this, gestureInfo});
        } else if (listener != null) {
            listener.onGestureInfoUpdated(gestureInfo);
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, e});
        }
        ISurgeon clickSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(clickSurgeon, "16")) {
            clickSurgeon.surgeon$dispatch("16", new Object[]{this, e});
            return super.onSingleTapUp(e);
        }
        try {
            float x = e.getRawX();
            float y = e.getRawY();
            screenWidth = DensityUtil2.getScreenWidth();
            screenHeight = DensityUtil2.getScreenHeight();
            ClickBehaviorInfo clickBehaviorInfo = new ClickBehaviorInfo();
            clickBehaviorInfo.setOriginPoint(new float[]{x, y});
            clickBehaviorInfo.setScreenSize(new int[]{screenWidth, screenHeight});
            // Each conversion has its own catch, so a failure in one still lets the other
            // conversion and the rest of the record be filled. The failed field falls back to
            // zeros, which read the same as a real zero result.
            try {
                float[] normalizedCoords = ScreenGrid.toNormalizedPoint(x, y, screenWidth, screenHeight);
                clickBehaviorInfo.setNormalizePoint(normalizedCoords);
            } catch (Exception ex) {
                Log.w("GestureListener", "Failed to calculate normalized coordinates", ex);
                clickBehaviorInfo.setNormalizePoint(new float[]{0, 0});
            }
            try {
                int[] gridCoords = ScreenGrid.toGridCell(x, y, screenWidth, screenHeight);
                clickBehaviorInfo.setGridPoint(gridCoords);
            } catch (Exception ex) {
                Log.w("GestureListener", "Failed to calculate grid coordinates", ex);
                clickBehaviorInfo.setGridPoint(new int[]{0, 0});
            }
            // If no grip has been stored by a fling, the literal "unknown" is written instead.
            if (gestureInfo != null && gestureInfo.getHandGripType() != null) {
                clickBehaviorInfo.setGestureHands(gestureInfo.getHandGripType().getValue());
            } else {
                clickBehaviorInfo.setGestureHands("unknown");
            }
            clickBehaviorInfo.setTimestamp(System.currentTimeMillis());
            ISurgeon notifySurgeon = $surgeonFlag;
            if (InstrumentAPI.support(notifySurgeon, "6")) {
                notifySurgeon.surgeon$dispatch("6", new Object[]{this, clickBehaviorInfo});
            } else if (listener != null) {
                listener.onClickBehaviorInfoUpdated(clickBehaviorInfo);
            }
            clickBehaviorInfo.toString();
        } catch (Exception ex) {
            Log.e("GestureListener", "Error handling click event", ex);
        }
        return super.onSingleTapUp(e);
    }

    public interface GestureInfoListener {
        void onClickBehaviorInfoUpdated(ClickBehaviorInfo clickBehaviorInfo);

        void onGestureInfoUpdated(GestureInfo gestureInfo);
    }


}
