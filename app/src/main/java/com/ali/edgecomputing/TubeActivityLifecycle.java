/*
 * Turns activity lifecycle callbacks and on-screen gestures into events for ProtoDB, and does all
 * downstream work on the shared ProtoDBGlobal handler. A started-activity counter detects
 * app-level foreground and background transitions and sends the matching messages, which
 * TubeHandler routes to SensorTracker. Each resume and pause sends an open or close page message
 * and posts a ProtoDB.pageEvent call; the pause also carries how long the page stayed resumed.
 * onActivityCreated wraps each window's callback so that touches reach a GestureDetector, whose
 * tap and fling callbacks post ProtoDB tap and swipe events when gesture collection is enabled.
 */
package com.ali.edgecomputing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.Proxy;
import java.util.HashMap;

class TubeActivityLifecycle extends GestureDetector.SimpleOnGestureListener
        implements Application.ActivityLifecycleCallbacks, WindowCallbackProxy.DispatchEventListener {
    /**
     * lastItemId is read when a Detail page pauses, and isForeground follows activityCount rising
     * above zero. Both are static and volatile so that other threads see the latest value.
     */
    public static volatile String lastItemId = "";
    public static volatile boolean isForeground = false;

    /**
     * Counts activities between onActivityStarted and onActivityStopped; the 0→1 and 1→0 edges
     * mark the app entering the foreground and the background.
     */
    private int activityCount = 0;
    /**
     * Set on each resume and read by the following pause to compute stayDuration.
     */
    private long startTS = 0;
    private GestureDetector gestureDetector = null;

    public TubeActivityLifecycle(Context context) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // One detector, bound to the first created activity, serves every window this class wraps.
        if(gestureDetector == null) {
            gestureDetector = new GestureDetector(activity, this);
        }

        Window window = activity.getWindow();
        if(window == null) {
            return ;
        }

        Window.Callback callback = window.getCallback();
        if(callback == null) {
            return ;
        }

        try {
            // The dynamic proxy implements Window.Callback and forwards every call to the original
            // callback after WindowCallbackProxy has seen touch and key events. If creating it
            // fails, the original callback stays in place.
            Window.Callback callbackProxy = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{Window.Callback.class}, new WindowCallbackProxy(callback, this));
            window.setCallback(callbackProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount ++;

        // Example: the first activity starts, the count goes 0→1 and the foreground is announced;
        // a second activity starting (1→2) sends nothing.
        if ( activityCount == 1 ) {
            isForeground = true;

            Message msg = Message.obtain();
            msg.what = TubeHandler.FOREGOURND_MSG;
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("ts", "" + System.currentTimeMillis());
            maps.put("event", "foreground");
            msg.obj = maps;
            ProtoDBGlobal.instance().handler().sendMessage(msg);
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        Message msg = Message.obtain();
        msg.what = TubeHandler.OPEN_PAGE_MSG;
        HashMap<String, String> maps = new HashMap<String, String>();
        final String pageName = BizUtls.getPurePageName(activity);
        // startTS is taken once, so the same value goes into ts here and into the next pause's
        // stayDuration.
        startTS = System.currentTimeMillis();
        maps.put("pageName", pageName);
        maps.put("event", "openPage");
        maps.put("ts", "" + startTS);
        msg.obj = maps;
        ProtoDBGlobal.instance().handler().sendMessage(msg);
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                ProtoDB.instance().pageEvent("openPage", pageName);
            }
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Message msg = Message.obtain();
        msg.what = TubeHandler.CLOSE_PAGE_MSG;
        HashMap<String, String> maps = new HashMap<String, String>();
        final String pageName = BizUtls.getPurePageName(activity);
        maps.put("pageName", pageName);
        maps.put("event", "closePage");
        maps.put("ts", "" + System.currentTimeMillis());
        // Example: a page resumed at 1000 ms and paused at 4500 ms gives stayDuration 3500. The
        // clock is read separately for ts and here, so the two values can differ slightly.
        maps.put("stayDuration", "" + (System.currentTimeMillis() - startTS));

        if(!TextUtils.isEmpty(pageName) && pageName.contains("Detail")) {
            maps.put("item_id", lastItemId);
        }
        msg.obj = maps;
        ProtoDBGlobal.instance().handler().sendMessage(msg);
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                ProtoDB.instance().pageEvent("closePage", pageName);
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;

        if ( activityCount == 0) {
            isForeground = false;

            Message msg = Message.obtain();
            msg.what = TubeHandler.BACKGOURND_MSG;
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("ts", "" + startTS);
            maps.put("event", "background");
            msg.obj = maps;
            ProtoDBGlobal.instance().handler().sendMessage(msg);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    //DispatchEventListener
    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // Touches reach this method through the window proxy, and nothing is passed on until
        // onActivityCreated has created the detector.
        if(gestureDetector != null && ev != null) {
            gestureDetector.onTouchEvent(ev);
        }
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {

    }

    //SimpleOnGestureListener
    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        if(DataCollector.GESTURE_FETCH_OPEN == false) {
            return false;
        }

        if(e == null) {
            return false;
        }

        // The coordinates are copied now and read later on the handler thread; returning false
        // leaves the touch for other handlers.
        final float tapX = e.getX();
        final float tapY = e.getY();
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ProtoDB.instance().tapEvent(tapX, tapY);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        if(DataCollector.GESTURE_FETCH_OPEN == false) {
            return  false;
        }

        if(e1 == null || e2 == null) {
            return false;
        }

        // Start and end points come from the down event and the final move event, and the posted
        // task reports them as one swipeBegin/swipeEnd pair.
        final float beginX = e1.getX();
        final float beginY = e1.getY();
        final float endX = e2.getX();
        final float endY = e2.getY();
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ProtoDB.instance().swipeBegin(beginX, beginY);
                    ProtoDB.instance().swipeEnd(endX, endY);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } //run()
        });

        return false;
    }
}
