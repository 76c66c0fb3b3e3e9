/*
 * Routes touch events from an embed root view to the canvas views beneath it. Each root gets one
 * RootViewTouchListener, which is kept in a map shared through the lazily created singleton and
 * installed on the root the first time a view under it is bound. Binding adds or replaces the
 * canvas view's entry in that listener. Unbinding removes the entry, and drops the map entry once
 * the root has no listeners left.
 */
package com.alibaba.triver.triver_render.view.canvas.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasViewTouchManager {

    private static CanvasViewTouchManager instance;

    /**
     * One root listener per embed root view; entries are added in bindTouchEvent and removed in
     * unbindTouchEvent once the root has no child listeners.
     */
    private Map<View, RootViewTouchListener> listenerMap = new HashMap<>();

    public static synchronized CanvasViewTouchManager getInstance() {
        if(instance == null) {
            instance = new CanvasViewTouchManager();
        }
        return instance;
    }

    private CanvasViewTouchManager() {}

    public boolean bindTouchEvent(View view, View.OnTouchListener touchListener) {
        try {
            View rootView = CanvasUtil.findEmbedViewRoot(view);
            if (rootView == null){
                LogUtils.i("NCanvas", "bindTouchEvent fail:find rootView null");
                return false;
            }
            RootViewTouchListener listener;
            // A second canvas under the same root reuses the existing listener, so
            // setOnTouchListener is called on that root only once.
            if (listenerMap.containsKey(rootView)) {
                listener = listenerMap.get(rootView);
            }else {
                listener = new RootViewTouchListener(rootView);
                listenerMap.put(rootView, listener);
                rootView.setOnTouchListener(listener);
            }
            // Every registration here passes index -1, so ordering falls back to insertion order
            // (see compareTo).
            listener.addTouchListener(view, touchListener, -1);
        } catch (Exception e) {
            LogUtils.e("NCanvas", e);
        }
        return true;
    }

    public void unbindTouchEvent(View canvasView) {
        for(View keyView : listenerMap.keySet()){
            // The root is looked up again for each key and compared by reference; returning right
            // after the map changes also ends iteration over the key set.
            if(keyView == CanvasUtil.findEmbedViewRoot(canvasView)){
                RootViewTouchListener listener = listenerMap.get(keyView);
                listener.removeTouchListener(canvasView);
                if(!listener.hasListeners()){
                    listenerMap.remove(keyView);
                }
                return;
            }
        }
    }

    public class ViewTouchListenerWrap implements Comparable<ViewTouchListenerWrap>{
        public View view;
        public View.OnTouchListener touchListener;
        public int index;

        @Override
        public int compareTo(ViewTouchListenerWrap v) {
            if(v == null || this.index > v.index){
                return 1;
            }else if(this.index < v.index){
                return -1;
            }
            return 0;
        }
    }

    public class RootViewTouchListener implements View.OnTouchListener{

        private View holderView;
        private List<ViewTouchListenerWrap> childTouchListeners;

        public RootViewTouchListener(View plugin) {
            this.holderView = plugin;
            childTouchListeners = new ArrayList<>();
        }

        /**
         * A view already in the list has its wrap updated in place rather than duplicated, so
         * rebinding a view replaces its listener and index; the list is re-sorted after each call.
         */
        public void addTouchListener(View view, View.OnTouchListener touchListener, int index) {
            ViewTouchListenerWrap wrap = null;
            boolean has = false;
            for(int i = 0; i< childTouchListeners.size(); i++){
                ViewTouchListenerWrap w = childTouchListeners.get(i);
                if(w.view == view){
                    wrap = w;
                    has = true;
                    break;
                }
            }
            if(!has){
                wrap = new ViewTouchListenerWrap();
                childTouchListeners.add(wrap);
            }

            wrap.view = view;
            wrap.touchListener = touchListener;
            wrap.index = index;
            if(childTouchListeners.size() > 0){
                Collections.sort(childTouchListeners);
            }
        }

        public void removeTouchListener(View view){
            for(int i = 0; i< childTouchListeners.size(); i++){
                ViewTouchListenerWrap wrap = childTouchListeners.get(i);
                if(wrap.view == view){
                    childTouchListeners.remove(wrap);
                    break;
                }
            }
        }

        public boolean hasListeners(){
            return childTouchListeners.size() > 0;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Child listeners run only for the holder view when it is an attached ViewGroup with
            // children, from last to first: with [A, B], B sees the event before A, and a listener
            // returning true stops the rest. Every branch returns v.onTouchEvent(event).
            if(v.getParent() != null && v instanceof ViewGroup && (((ViewGroup)v).getChildCount() != 0)){
                if(v == holderView) {
                    for (int i = childTouchListeners.size() - 1; i >= 0; i--) {
                        ViewTouchListenerWrap l = childTouchListeners.get(i);
                        if (l.touchListener.onTouch(v, event)) {
                            return v.onTouchEvent(event);
                        }
                    }
                    return v.onTouchEvent(event);
                }else{
                    return v.onTouchEvent(event);
                }
            }else{
                return v.onTouchEvent(event);
            }
        }
    }

}
