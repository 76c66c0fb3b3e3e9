/*
 * Turns Android touch events on a canvas view into JSON payloads and hands them to a
 * WebEventHandler: touch start, move, end and cancel, plus tap and long tap from a
 * GestureDetector. One of two listeners is bound. A listener goes straight on the view when
 * scrolling is disabled, or when the view uses embedded mixed rendering outside cube mode.
 * Otherwise a listener is registered on the embed root through CanvasViewTouchManager and shifts
 * coordinates into the canvas container. Positions are offset-corrected and converted from px to
 * dip. Touch objects come from growing pools, and the same two JSONObjects are refilled each time,
 * so the data given to the handler is overwritten by the next event.
 */
package com.alibaba.triver.triver_render.view.canvas.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;

import java.util.ArrayList;
import java.util.List;

public class WebEventProducer {
    public interface WebEventHandler {
        void dispatchWebEvent(String eventName, MotionEvent originalEvent, JSONObject eventData);
    }

    private View targetView;
    private Context mContext;
    private WebEventHandler handler;

    private View.OnTouchListener touchListener;
    private View.OnTouchListener enableScrollTouchListener;

    private String TYPE_TOUCHMOVE = "touchMove";
    private String TYPE_TOUCHSTART = "touchStart";
    private String TYPE_TOUCHEND = "touchEnd";
    private String TYPE_TOUCHCANCEL = "touchCancel";

    private String TYPE_TAP = "tap";
    private String TYPE_LONG_TAP = "longTap";

    // Cache
    private List<Touch> tempTouchesPool;
    /**
     * Separate pools give lastTouchList and the changed list their own Touch objects, distinct
     * from the tempTouchesPool entries rewritten for each event.
     */
    private List<Touch> lastTouchesPool;
    private List<Touch> changedTouchesPool;

    /**
     * Touches from the previous touch event, used by move handling to find changed pointers; empty
     * after an end or cancel.
     */
    private List<Touch> lastTouchList;

    private ArrayList<Touch> tempTouches;
    private ArrayList<Touch> tempChangedTouches;
    private JSONObject tapData;
    private JSONObject touchData;

    private MotionEvent.PointerProperties tempPointerProperties = new MotionEvent.PointerProperties();
    private MotionEvent.PointerCoords tempPointerCoords = new MotionEvent.PointerCoords();
    private TapDetail tapDetail;
    private Rect tempViewHitRect = new Rect();
    /**
     * Set only on ACTION_DOWN and kept for the whole gesture, so a drag that starts inside the
     * container is still dispatched after leaving it.
     */
    private boolean touchInContainer;
    private List<String> bindEvents;

    /**
     * Offset from the latest dispatch through the touch listeners; tap and long tap callbacks from
     * the gesture detector reuse it.
     */
    private float curOffsetX, curOffsetY;
    // false -> will dispatch to canvas and dispatch to view system
    private boolean disableScroll;


    private GestureDetector gestureDetector;

    /**
     * Set to true only by bindTouchEventForCube and never reset in this class.
     */
    private boolean isForCube = false;
    public WebEventProducer(Context context, WebEventHandler handler) {
        this.mContext = context;
        this.handler = handler;
        this.tempTouchesPool = new ArrayList<>();
        this.lastTouchesPool = new ArrayList<>();
        this.changedTouchesPool = new ArrayList<>();
        this.lastTouchList = new ArrayList<>();
        this.tempTouches = new ArrayList<>();
        this.tempChangedTouches = new ArrayList<>();
        this.tapData = new JSONObject();
        this.touchData = new JSONObject();
        this.tapDetail = new TapDetail(0, 0);
        this.bindEvents = new ArrayList<>();

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the detector report ACTION_DOWN as handled, so on the
                // disableScroll path the view consumes the gesture and keeps receiving its later
                // events.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                dispatchWebEvent("nbcomponent.canvas.onTap",TYPE_TAP, e);
                // Returning false leaves the tap out of dispatchEvent's handled result.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatchWebEvent("nbcomponent.canvas.onLongTap",TYPE_LONG_TAP, e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With scrolling disabled the offset is reset and the gesture detector's result
                // decides consumption; otherwise events go out with zero offset and false is
                // returned, so the view system also handles them.
                if (disableScroll) {
                    curOffsetX = 0;
                    curOffsetY = 0;
                    return dispatchEvent(event, curOffsetX, curOffsetY);
                } else {
                    dispatchEvent(event, 0, 0);
                    return false;
                }
            }
        };

        enableScrollTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener sits on the scrolling root. The event is moved into content
                // coordinates and kept only if its gesture went down inside the canvas container.
                // For example, with a hit rect left of 100, scrollX of 30 and event x of 80: sx is
                // 110, which is inside, and the offset is 70, so the canvas sees x = 10 px.
                View containerView = findCanvasViewContainer();
                if (containerView != null) {
                    containerView.getHitRect(tempViewHitRect);
                    int scrollX = v.getScrollX();
                    int scrollY = v.getScrollY();
                    curOffsetX = tempViewHitRect.left - scrollX;
                    curOffsetY = tempViewHitRect.top - scrollY;

                    // Event coordinates are relative to the scrolling root, so adding its scroll
                    // gives content coordinates comparable with the container's hit rect.
                    int sx = (int) event.getX() + scrollX;
                    int sy = (int) event.getY() + scrollY;
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchInContainer = tempViewHitRect.contains(sx, sy);
                    }
                    if (!touchInContainer) {
                        return false;
                    } else {
                        dispatchEvent(event, curOffsetX, curOffsetY);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Consulted only in cube mode, where entries are matched against lowercased type names such as
     * "touchstart" or "longtap".
     */
    public void setBindEvents(List<String> events) {
        bindEvents = events;
    }

    public boolean bindTouchEventForCube(View view, boolean disableScroll) {
        isForCube = true;
        return bindTouchEvent(view, disableScroll, true);
    }

    public boolean bindTouchEvent(View view, boolean disableScroll) {
        return bindTouchEvent(view, disableScroll, false);
    }

    /**
     * Returns false only when the manager finds no embed root; the direct-listener paths return
     * true.
     */
    private boolean bindTouchEvent(View view, boolean disableScroll, boolean isForCube) {
        boolean result = true;
        this.targetView = view;
        this.disableScroll = disableScroll;
        if (isForCube || !CanvasUtil.isEmbedMixRender(targetView)){
            if (disableScroll){
                view.setOnTouchListener(touchListener);
            } else {
                result = CanvasViewTouchManager.getInstance().bindTouchEvent(targetView, enableScrollTouchListener);
            }
        } else {
            view.setOnTouchListener(touchListener);
        }
        return result;
    }

    private View findCanvasViewContainer() {
        return targetView != null ? CanvasUtil.findCanvasViewContainer(targetView) : null;
    }

    public void unbindTouchEvent(View view) {
        // Mirrors the choice made when binding, using the disableScroll and isForCube values
        // stored by the most recent bind.
        if (disableScroll || (!isForCube && CanvasUtil.isEmbedMixRender(view))){
            view.setOnTouchListener(null);
        } else {
            CanvasViewTouchManager.getInstance().unbindTouchEvent(view);
        }
    }

    private boolean dispatchEvent(MotionEvent event, float offsetX, float offsetY) {
        // Masked actions other than these four, such as ACTION_POINTER_DOWN, produce no touch
        // event here but still reach the gesture detector, whose result is returned.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dispatchWebEvent("nbcomponent.canvas.onTouchStart", TYPE_TOUCHSTART, event, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_UP:
                dispatchWebEvent("nbcomponent.canvas.onTouchEnd", TYPE_TOUCHEND, event, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchWebEvent("nbcomponent.canvas.onTouchMove", TYPE_TOUCHMOVE, event, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatchWebEvent("nbcomponent.canvas.onTouchCancel", TYPE_TOUCHCANCEL, event, offsetX, offsetY);
                break;
        }

        return gestureDetector.onTouchEvent(event);
    }

    private void dispatchWebEvent(String eventName, String type, MotionEvent me) {
        dispatchWebEvent(eventName, type, me, curOffsetX, curOffsetY);
    }

    private void dispatchWebEvent(String eventName, String type, MotionEvent me, float offsetX, float offsetY) {
        // In cube mode the name sent is the lowercased type, e.g. "touchStart" becomes
        // "touchstart", and only if bindEvents lists it; otherwise the full component event name
        // is sent unfiltered.
        if (handler != null) {
            if (isForCube) {
                if (bindEvents.contains(type.toLowerCase())) {
                    JSONObject data = buildEventData(type, me, offsetX, offsetY);
                    handler.dispatchWebEvent(type.toLowerCase(), me, data);
                }
            } else {
                JSONObject data = buildEventData(type, me, offsetX, offsetY);
                handler.dispatchWebEvent(eventName, me, data);
            }
        }
    }

    private JSONObject buildEventData(String type, MotionEvent event, float offsetX, float offsetY) {
        JSONObject jsonEvent;

        // Taps carry a single position, taken from the first pointer, shifted by the offset and
        // converted to dip.
        if (TextUtils.equals(type, TYPE_LONG_TAP) || TextUtils.equals(type, TYPE_TAP)) {
            jsonEvent = setTapData(type, CanvasUtil.px2dip(mContext, realPos(event.getX(), offsetX)), CanvasUtil.px2dip(mContext, realPos(event.getY(), offsetY)));
        } else {
            tempTouches.clear();
            tempChangedTouches.clear();
            int pointNum = event.getPointerCount();
            for (int i = 0; i < pointNum; i++) {
                event.getPointerProperties(i, tempPointerProperties);
                event.getPointerCoords(i, tempPointerCoords);
                // The pool grows to the largest pointer count seen, and its entries are
                // overwritten on each event.
                if (tempTouchesPool.size() < i + 1) {
                    tempTouchesPool.add(new Touch());
                }
                Touch t = tempTouchesPool.get(i);
                t.identifier = event.getPointerId(i);
                t.x = CanvasUtil.px2dip(mContext, realPos(tempPointerCoords.x, offsetX));
                t.y = CanvasUtil.px2dip(mContext, realPos(tempPointerCoords.y, offsetY));
                tempTouches.add(t);
            }
            // On start, cancel and end, every current pointer is reported as changed; for end and
            // cancel, touches is then cleared, so those pointers appear only in changedTouches.
            if (TextUtils.equals(type, TYPE_TOUCHSTART)) {
                copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
            } else if (TextUtils.equals(type, TYPE_TOUCHCANCEL)) {
                copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
                //Touches is empty
                tempTouches.clear();
            } else if (TextUtils.equals(type, TYPE_TOUCHEND)) {
                copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);

                //Touches is empty
                tempTouches.clear();
            } else if (TextUtils.equals(type, TYPE_TOUCHMOVE)) {
                //For multi-touch
                if (lastTouchList != null && lastTouchList.size() > 0) {
                    // A pointer counts as changed when its position differs from the previous
                    // event or its identifier was absent then. For example, last {0:(10,10),
                    // 1:(20,20)} and now {0:(10,10), 1:(25,20)} give changedTouches [1].
                    for (int i = 0; i < tempTouches.size(); i++) {
                        Touch t = tempTouches.get(i);
                        boolean changed = true;
                        for (int j = 0; j < lastTouchList.size(); j++) {
                            Touch lt = lastTouchList.get(j);
                            if (t.identifier == lt.identifier) {
                                if (!(t.x == lt.x && t.y == lt.y)) {
                                    changed = true;
                                } else {
                                    changed = false;
                                }
                                break;
                            }
                        }
                        if (changed) {
                            // Passing the current size keeps changed-pool entries aligned with
                            // list positions.
                            tempChangedTouches.add(createChangedTouch(t, tempChangedTouches.size()));
                        }
                    }
                } else {
                    copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
                }
            }
            // Rebuilt after every touch event, so after an end or cancel it is empty and the next
            // move reports all of its pointers as changed.
            lastTouchList.clear();
            copyTouchesWithSharedList(lastTouchList, tempTouches, lastTouchesPool);
            jsonEvent = setTouchData(type, tempTouches, tempChangedTouches);
        }
        return jsonEvent;
    }

    /**
     * Appends without clearing destTouches, so callers clear it first. Pool entry i is reused for
     * source element i, so a list filled from a pool is overwritten the next time that pool is
     * used.
     */
    private void copyTouchesWithSharedList(List<Touch> destTouches, List<Touch> srcTouches, List<Touch> touchesPool) {
        for (int i = 0; i < srcTouches.size(); i++) {
            Touch curTouch = srcTouches.get(i);
            if (touchesPool.size() < i + 1) {
                touchesPool.add(new Touch());
            }
            Touch t = touchesPool.get(i);
            t.identifier = curTouch.identifier;
            t.x = curTouch.x;
            t.y = curTouch.y;
            destTouches.add(t);
        }
    }

    private Touch createChangedTouch(Touch t, int i) {
        if (changedTouchesPool.size() < i + 1) {
            changedTouchesPool.add(new Touch());
        }
        Touch ct = changedTouchesPool.get(i);
        ct.identifier = t.identifier;
        ct.x = t.x;
        ct.y = t.y;
        return ct;
    }

    private JSONObject setTouchData(String type, List<Touch> touches, List<Touch> changedTouches) {
        touchData.put("eventType", type);
        // The live tempTouches and tempChangedTouches lists are stored, not copies, so their
        // contents change with the next event.
        touchData.put("touches", touches);
        touchData.put("changedTouches", changedTouches);
        return touchData;
    }

    private JSONObject setTapData(String type, float x, float y) {
        tapDetail.setPos(x, y);
        tapData.put("eventType", type);
        tapData.put("detail", tapDetail);
        return tapData;
    }

    private float realPos(float v, float offset) {
        // For example, x = 80 px with offset 70 gives 10 px before dip conversion.
        return v - offset;
    }

    private class Touch {
        public int identifier;
        public float x;
        public float y;
    }

    private class TapDetail {
        public float x;
        public float y;

        public TapDetail(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setPos(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
